// Stand-in for AndroidX Lifecycle's ViewModelProvider: its Factory, whose newer create methods fall
// back to the older ones.
package androidx.lifecycle;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import viewmodel.CreationExtras;

public class ViewModelProvider {

    public interface Factory {
        default ViewModel create(KClass<?> modelClass, CreationExtras extras) {
            return create(JvmClassMappingKt.getJavaClass(modelClass), extras);
        }

        default ViewModel create(Class<?> modelClass, CreationExtras extras) {
            return create(modelClass);
        }

        default ViewModel create(Class<?> modelClass) {
            throw new UnsupportedOperationException("Cannot create " + modelClass.getName());
        }
    }
}
