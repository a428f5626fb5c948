/*
 * Robolectric test of ComponentTracer.processRegistrar: it must wrap only named components and
 * record each factory call as a trace section. ShadowTrace keeps both finished and still-open
 * sections, which shows whether a throwing factory still ends its section.
 */
package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentTracerTest {

    @Test
    public void tracesNamedComponentsOnlyAndClosesTheSectionWhenTheFactoryThrows() {
        Object made = new Object();
        Component named = new Component("named", container -> made);
        Component unnamed = new Component(null, container -> made);
        Component failing = new Component("failing", container -> {
            throw new IllegalStateException("factory failed");
        });

        List<Component> traced =
                new ComponentTracer().processRegistrar(() -> List.of(named, unnamed, failing));

        // Expected: list order kept, a replacement object for the named component, the unnamed one
        // passed through as is, and the wrapped factory still returning the original object.
        assertEquals(3, traced.size());
        assertNotSame(named, traced.get(0));
        assertSame(unnamed, traced.get(1));
        assertEquals("named", traced.get(0).getName());
        assertSame(made, traced.get(0).getFactory().create(null));
        assertThrows(IllegalStateException.class, () -> traced.get(2).getFactory().create(null));
        // Both named factories ran, so both sections appear in call order, and none stays open
        // after the exception.
        assertEquals(List.of("named", "failing"), new ArrayList<>(ShadowTrace.getPreviousSections()));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
