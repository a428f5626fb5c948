// Stand-in for Play services ads' RewardedAd, minified name: load (b) always gives an ad, posted to
// the main thread; show (d) grants the reward, then reports the ad closed to the callback set with
// c.
package u1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import Y0.g_2;
import Y0.l_2;
import Y0.p_2;

public class c_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, g_2 request, d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new c_2()));
    }

    public void c(l_2 callback) { this.callback = callback; }

    public void d(Activity activity, p_2 rewardListener) {
        rewardListener.a(new b_2());
        callback.b();
    }
}
