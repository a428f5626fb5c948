package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.S_2;

import org.junit.Test;

public class CreationHelperTest {
    static class Model extends Q_2 {}

    private static final CreationExtras.Key<String> KEY = new CreationExtras.Key<String>() {};

    /** A factory built before the newer methods existed: calling them fails as on an old class. */
    private static class OldFactory implements S_2.c_2 {
        final Model made = new Model();
        CreationExtras seenExtras;

        @Override
        public Q_2 c(w3.b_2 modelClass, CreationExtras extras) { throw new AbstractMethodError(); }

        @Override
        public Q_2 a(Class<?> modelClass) { return modelClass == Model.class ? made : null; }
    }

    @Test
    public void createStepsBackToOlderFactoryMethods() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(KEY, "value");
        OldFactory withExtras = new OldFactory() {
            @Override
            public Q_2 b(Class<?> modelClass, CreationExtras given) {
                seenExtras = given;
                return a(modelClass);
            }
        };
        assertSame(withExtras.made, CreationHelper.create(withExtras, new w3.b_2(Model.class), extras));
        assertSame(extras, withExtras.seenExtras);

        OldFactory oldest = new OldFactory() {
            @Override
            public Q_2 b(Class<?> modelClass, CreationExtras given) { throw new AbstractMethodError(); }
        };
        assertSame(oldest.made, CreationHelper.create(oldest, new w3.b_2(Model.class), extras));
    }

    @Test
    public void mutableExtrasCopyTheirSourceAndEmptyHasNoValues() {
        MutableCreationExtras source = new MutableCreationExtras();
        assertNull(source.get(KEY));
        source.set(KEY, "first");
        MutableCreationExtras copy = new MutableCreationExtras(source);
        source.set(KEY, "second");

        assertEquals("first", copy.get(KEY));
        assertEquals("second", new MutableCreationExtras(source, 0, null).get(KEY));
        assertNull(new MutableCreationExtras(source, 1, null).get(KEY));
        assertNull(CreationExtras.Empty.INSTANCE.get(KEY));
    }
}
