// Stand-in for Play services ads' AdView, minified name: an empty banner (b load, a destroy, c
// pause, d resume); nothing is fetched.
package Y0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private h_2 adSize;
    private d_2 listener;

    public i_2(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(h_2 adSize) { this.adSize = adSize; }

    public h_2 getAdSize() { return adSize; }

    public void setAdListener(d_2 listener) { this.listener = listener; }

    /** Load: tells the listener set by the time the posted result runs that the ad loaded. */
    public void b(g_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.h();
            }
        });
    }

    public void a() {}

    public void c() {}

    public void d() {}
}
