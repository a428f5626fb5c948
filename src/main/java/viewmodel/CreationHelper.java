/*
 * Creates a ViewModel by trying the factory's create overloads in turn: KClass with extras, then
 * Java Class with extras, then Java Class alone. Each AbstractMethodError, thrown when the
 * factory's class does not implement the called method, moves on to the next overload.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public abstract class CreationHelper {

    public static final ViewModel create(
            ViewModelProvider.Factory factory, KClass<?> modelClass, CreationExtras extras) {
        // Null arguments throw here, before any factory method is called.
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");

        // Fall back to older factory methods when the newer one is not implemented
        try {
            return factory.create(modelClass, extras);
        } catch (AbstractMethodError e) {
            try {
                return factory.create(JvmClassMappingKt.getJavaClass(modelClass), extras);
            } catch (AbstractMethodError e2) {
                return factory.create(JvmClassMappingKt.getJavaClass(modelClass));
            }
        }
    }
}
