// Stand-in for AndroidX Core's ViewCompat: hands the insets listener on to the framework View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
    }

    public static void setOnApplyWindowInsetsListener(View view,
            OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).insets);
    }
}
