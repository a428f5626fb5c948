// Stand-in for AndroidX Core's WindowInsetsCompat: wraps the framework WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * Unlike AndroidX, which backports to older releases, this needs the framework's API 30 methods.
 */
public class WindowInsetsCompat {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);

    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) { this.insets = insets; }

    public Insets getInsets(int typeMask) {
        android.graphics.Insets edges = insets.getInsets(typeMask);
        return new Insets(edges.left, edges.top, edges.right, edges.bottom);
    }

    public static class Type {
        public static int systemBars() { return WindowInsets.Type.systemBars(); }

        public static int navigationBars() { return WindowInsets.Type.navigationBars(); }

        public static int statusBars() { return WindowInsets.Type.statusBars(); }

        public static int ime() { return WindowInsets.Type.ime(); }
    }
}
