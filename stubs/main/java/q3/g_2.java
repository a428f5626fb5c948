// Stand-in for the Kotlin runtime's DefaultConstructorMarker, minified name: only ever passed as
// null.
package q3;

public final class g_2 {}
