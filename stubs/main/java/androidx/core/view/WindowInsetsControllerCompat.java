// Stand-in for AndroidX Core's WindowInsetsControllerCompat: light status bars (dark icons) on or
// off.
package androidx.core.view;

import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerCompat {
    private final Window window;

    WindowInsetsControllerCompat(Window window) { this.window = window; }

    public void setAppearanceLightStatusBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        window.getInsetsController().setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
