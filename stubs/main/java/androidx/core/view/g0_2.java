// Stand-in for AndroidX Core's WindowInsetsControllerCompat, minified name: b(true) gives light
// status bars (dark icons), b(false) dark ones.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class g0_2 {
    private final Window window;

    g0_2(Window window) { this.window = window; }

    public static g0_2 a(Window window, View view) { return new g0_2(window); }

    public void b(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
