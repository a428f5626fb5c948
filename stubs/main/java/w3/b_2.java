// Stand-in for the Kotlin runtime's class reference, minified name.
package w3;

public class b_2 {
    public final Class<?> jClass;

    public b_2(Class<?> jClass) { this.jClass = jClass; }
}
