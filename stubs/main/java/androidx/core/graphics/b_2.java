// Stand-in for AndroidX Core's Insets, minified name: a, b, c, d are left, top, right, bottom; e is
// all zero.
package androidx.core.graphics;

public class b_2 extends Insets {
    public static final b_2 e = new b_2(0, 0, 0, 0);

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public b_2(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        a = left;
        b = top;
        c = right;
        d = bottom;
    }
}
