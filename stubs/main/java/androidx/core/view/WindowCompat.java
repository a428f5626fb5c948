// Stand-in for AndroidX Core's WindowCompat: hands on to the Window.
package androidx.core.view;

import android.view.View;
import android.view.Window;

public class WindowCompat {
    public static g0_2 getInsetsController(Window window, View view) {
        return g0_2.a(window, view);
    }

    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
