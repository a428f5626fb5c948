// Stand-in for Firebase's trace helper, minified name: android.os.Trace.
package Y2;

import android.os.Trace;

public class c_2 {
    public static void b(String name) { Trace.beginSection(name); }

    public static void a() { Trace.endSection(); }
}
