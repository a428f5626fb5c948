// Stand-in for Play services ads' AdSize, minified name: a banner size in dp.
package Y0;

import android.content.Context;
import android.util.TypedValue;

public class h_2 {
    /** The standard 320 x 50 banner. */
    public static final h_2 j = new h_2(320, 50);

    private final int width;
    private final int height;

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The adaptive banner for a width; here simply that width and the standard height. */
    public static h_2 a(Context context, int widthDp) { return new h_2(widthDp, 50); }

    /** The height in pixels. */
    public int c(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                context.getResources().getDisplayMetrics());
    }
}
