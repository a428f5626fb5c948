// Stand-in for AndroidX Core's ActivityCompat, minified name.
package androidx.core.app;

import android.app.Activity;

public class b_2 extends ActivityCompat {
    public static boolean s(Activity activity, String permission) {
        return shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void r(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
