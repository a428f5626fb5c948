// Stand-in for AndroidX Activity's EdgeToEdge: content is drawn behind transparent system bars.
package androidx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

public class EdgeToEdge {
    /**
     * Only the bar colours change here; AndroidX's enable also picks light or dark bar icons for
     * the current night mode.
     */
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        window.setDecorFitsSystemWindows(false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
