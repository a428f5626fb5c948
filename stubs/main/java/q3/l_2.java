// Stand-in for the Kotlin runtime's Intrinsics, minified name.
package q3;

import java.util.Objects;

public class l_2 {
    /** Null-safe equality. */
    public static boolean a(Object first, Object second) { return Objects.equals(first, second); }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void e(Object value, String name) {
        Objects.requireNonNull(value, () -> "Parameter " + name + " must not be null");
    }
}
