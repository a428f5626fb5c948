// Stand-in for AndroidX Lifecycle's ViewModelProvider, minified name: c_2 is its Factory, whose
// newer create methods fall back to the older ones.
package androidx.lifecycle;

import viewmodel.CreationExtras;

public class S_2 {

    public interface c_2 {
        default Q_2 c(w3.b_2 modelClass, CreationExtras extras) {
            return b(o3.a_2.a(modelClass), extras);
        }

        default Q_2 b(Class<?> modelClass, CreationExtras extras) { return a(modelClass); }

        default Q_2 a(Class<?> modelClass) {
            throw new UnsupportedOperationException("Cannot create " + modelClass.getName());
        }
    }
}
