package viewmodel;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.S_2;

import q3.l_2;

public abstract class CreationHelper {

    /**
     * Tries the newest factory method first and steps to an older one each time a method is not
     * implemented.
     */
    public static final Q_2 create(
            S_2.c_2 factory, w3.b_2 modelClass, CreationExtras extras) {
        l_2.e(factory, "factory");
        l_2.e(modelClass, "modelClass");
        l_2.e(extras, "extras");

        // Fall back to older factory methods when the newer one is not implemented
        try {
            return factory.c(modelClass, extras);
        } catch (AbstractMethodError e) {
            try {
                return factory.b(o3.a_2.a(modelClass), extras);
            } catch (AbstractMethodError e2) {
                return factory.a(o3.a_2.a(modelClass));
            }
        }
    }
}
