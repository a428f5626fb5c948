// Stand-in for Firebase's Component: a name and the factory that creates the component.
package com.google.firebase.components;

public class Component {
    private final String name;
    private final ComponentFactory factory;

    public Component(String name, ComponentFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    /** The name, or null. */
    public String getName() { return name; }

    public ComponentFactory getFactory() { return factory; }

    /** The same component with another factory. */
    public Component withFactory(ComponentFactory factory) { return new Component(name, factory); }
}
