// Stand-in for AndroidX Core's ViewCompat: hands the insets calls on to the framework View.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public class ViewCompat {

    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
    }

    public static void setOnApplyWindowInsetsListener(View view,
            OnApplyWindowInsetsListener listener) {
        // A null listener fails once insets arrive; AndroidX takes null as clearing the listener.
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).insets);
    }

    /** The view's root window insets, or null when it is not attached. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsCompat(insets);
    }
}
