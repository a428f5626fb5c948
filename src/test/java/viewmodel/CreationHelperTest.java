/*
 * Checks that CreationHelper.create reaches a factory's older create methods when the newer ones
 * throw AbstractMethodError, passing the extras on unchanged. It also checks that
 * MutableCreationExtras copies its source when built and answers null for keys it lacks.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.junit.Test;

public class CreationHelperTest {
    static class Model extends ViewModel {}

    /**
     * Every set and get below uses this one key object.
     */
    private static final CreationExtras.Key<String> KEY = new CreationExtras.Key<String>() {};

    /** A factory built before the newer methods existed: calling them fails as on an old class. */
    private static class OldFactory implements ViewModelProvider.Factory {
        /**
         * One fixed instance, so assertSame can prove the helper returned exactly what the factory
         * made.
         */
        final Model made = new Model();
        CreationExtras seenExtras;

        @Override
        public ViewModel create(KClass<?> modelClass, CreationExtras extras) {
            throw new AbstractMethodError();
        }

        @Override
        public ViewModel create(Class<?> modelClass) {
            return modelClass == Model.class ? made : null;
        }
    }

    @Test
    public void createStepsBackToOlderFactoryMethods() {
        // The helper is given the Kotlin class, but create(Class) only answers Model.class, so the
        // first assertion holds only once that Kotlin class is mapped back to Model.class.
        KClass<Model> model = JvmClassMappingKt.getKotlinClass(Model.class);
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(KEY, "value");
        OldFactory withExtras = new OldFactory() {
            @Override
            public ViewModel create(Class<?> modelClass, CreationExtras given) {
                seenExtras = given;
                return create(modelClass);
            }
        };
        assertSame(withExtras.made, CreationHelper.create(withExtras, model, extras));
        // The same extras object must reach the two-argument method.
        assertSame(extras, withExtras.seenExtras);

        OldFactory oldest = new OldFactory() {
            @Override
            public ViewModel create(Class<?> modelClass, CreationExtras given) {
                // With both newer methods failing, only the one-argument create is left to return
                // the model.
                throw new AbstractMethodError();
            }
        };
        assertSame(oldest.made, CreationHelper.create(oldest, model, extras));
    }

    @Test
    public void mutableExtrasCopyTheirSourceAndEmptyHasNoValues() {
        MutableCreationExtras source = new MutableCreationExtras();
        assertNull(source.get(KEY));
        source.set(KEY, "first");
        MutableCreationExtras copy = new MutableCreationExtras(source);
        // Changed after copy was built, so copy must keep first, while extras built from source
        // afterwards see second.
        source.set(KEY, "second");

        assertEquals("first", copy.get(KEY));
        assertEquals("second", new MutableCreationExtras(source, 0, null).get(KEY));
        assertNull(new MutableCreationExtras(source, 1, null).get(KEY));
        assertNull(CreationExtras.Empty.INSTANCE.get(KEY));
    }
}
