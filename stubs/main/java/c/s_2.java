// Stand-in for AndroidX Activity's EdgeToEdge, minified name.
package c;

import android.app.Activity;

public class s_2 extends androidx.activity.EdgeToEdge {
    public static void a(Activity activity) { enable(activity); }
}
