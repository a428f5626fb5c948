// Stand-in for Play review's ReviewManagerFactory, minified name.
package t2;

import android.content.Context;

public class d_2 {
    public static c_2 a(Context context) { return new c_2(); }
}
