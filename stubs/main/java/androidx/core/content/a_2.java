// Stand-in for AndroidX Core's ContextCompat, minified name.
package androidx.core.content;

import android.content.Context;

public class a_2 extends ContextCompat {
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
