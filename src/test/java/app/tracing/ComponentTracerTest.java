package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import D2.c_2;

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
        c_2 named = new c_2("named", container -> made);
        c_2 unnamed = new c_2(null, container -> made);
        c_2 failing = new c_2("failing", container -> {
            throw new IllegalStateException("factory failed");
        });

        List<c_2> traced = new ComponentTracer().a(() -> List.of(named, unnamed, failing));

        assertEquals(3, traced.size());
        assertNotSame(named, traced.get(0));
        assertSame(unnamed, traced.get(1));
        assertEquals("named", traced.get(0).i());
        assertSame(made, traced.get(0).h().a(null));
        assertThrows(IllegalStateException.class, () -> traced.get(2).h().a(null));
        assertEquals(List.of("named", "failing"), new ArrayList<>(ShadowTrace.getPreviousSections()));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
