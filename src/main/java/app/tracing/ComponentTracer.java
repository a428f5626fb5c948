/*
 * Firebase component processor that wraps each named component's factory, so every instance
 * creation is recorded as a trace under the component's name. Components are returned in the
 * registrar's order, and unnamed ones are added unchanged.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class ComponentTracer implements ComponentRegistrarProcessor {
    // Wraps the factory of every named component so its creation is traced under that name
    @Override
    public List<Component> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component> list = new ArrayList<>();
        for (Component component : componentRegistrar.getComponents()) {
            final String componentName = component.getName();
            if (componentName != null) {
                // Captured separately because component is reassigned below and the lambda needs
                // the unchanged original.
                final Component originalComponent = component;
                component = component.withFactory(container -> {
                    try {
                        FirebaseTrace.pushTrace(componentName);
                        return originalComponent.getFactory().create(container);
                    } finally {
                        // Placed in finally so the pushed trace is popped even when the factory
                        // throws.
                        FirebaseTrace.popTrace();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
