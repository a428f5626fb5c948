// Stand-in for AndroidX Core's WindowInsetsCompat, minified name: b is CONSUMED, m_2 the inset
// types (e is the keyboard).
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.graphics.b_2;

public class u0_2 extends WindowInsetsCompat {
    public static final u0_2 b = new u0_2(WindowInsets.CONSUMED);

    u0_2(WindowInsets insets) { super(insets); }

    @Override
    public b_2 f(int typeMask) {
        Insets edges = super.f(typeMask);
        return new b_2(edges.left, edges.top, edges.right, edges.bottom);
    }

    public static class m_2 extends Type {
        public static int e() { return WindowInsets.Type.ime(); }
    }
}
