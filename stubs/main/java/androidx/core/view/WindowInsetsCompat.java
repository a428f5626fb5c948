// Stand-in for AndroidX Core's WindowInsetsCompat: wraps the framework WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);

    final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) { this.insets = insets; }

    public Insets f(int typeMask) {
        android.graphics.Insets edges = insets.getInsets(typeMask);
        return new Insets(edges.left, edges.top, edges.right, edges.bottom);
    }

    /** Inset types: g system bars, a navigation bars, f status bars. */
    public static class Type {
        public static int g() { return WindowInsets.Type.systemBars(); }

        public static int a() { return WindowInsets.Type.navigationBars(); }

        public static int f() { return WindowInsets.Type.statusBars(); }
    }
}
