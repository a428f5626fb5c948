// Stand-in for Firebase's Component, minified name: a name and the factory that creates the
// component.
package D2;

public class c_2 {
    private final String name;
    private final h_2 factory;

    public c_2(String name, h_2 factory) {
        this.name = name;
        this.factory = factory;
    }

    /** The name, or null. */
    public String i() { return name; }

    public h_2 h() { return factory; }

    /** The same component with another factory. */
    public c_2 r(h_2 factory) { return new c_2(name, factory); }
}
