// Stand-in for AndroidX Core's ViewCompat, minified name: the same calls, with the minified insets
// u0_2.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public class U_2 extends ViewCompat {

    public interface a_2 {
        u0_2 a(View view, u0_2 insets);
    }

    public static void y0(View view, a_2 listener) {
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.a(v, new u0_2(insets)).insets);
    }

    /** The view's root window insets, or null when it is not attached. */
    public static u0_2 F(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new u0_2(insets);
    }
}
