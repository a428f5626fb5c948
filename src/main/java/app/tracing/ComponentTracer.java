package app.tracing;

import D2.c_2;
import D2.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class ComponentTracer implements j_2 {
    // Wraps the factory of every named component so its creation is traced under that name
    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        List<c_2> list = new ArrayList<>();
        for (c_2 component : (List<c_2>) componentRegistrar.getComponents()) {
            final String componentName = component.i();
            if (componentName != null) {
                final c_2 originalComponent = component;
                component = component.r(container -> {
                    try {
                        Y2.c_2.b(componentName);
                        return originalComponent.h().a(container);
                    } finally {
                        // Runs in finally so it always pairs with the call made before the
                        // factory, even when the factory throws.
                        Y2.c_2.a();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
