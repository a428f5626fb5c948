// Stand-in for the Kotlin runtime's class mapping, minified name.
package o3;

public class a_2 {
    /** The Java class of a class reference. */
    public static Class<?> a(w3.b_2 classReference) { return classReference.jClass; }
}
