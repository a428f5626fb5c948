// Stand-in for Play services ads' InterstitialAd, minified name: load (b) always gives an ad,
// posted to the main thread; show (e) shows nothing and reports the ad closed to the callback set
// with c.
package l1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import Y0.g_2;
import Y0.l_2;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class a_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b((Object) ad));
    }

    public void c(l_2 callback) { this.callback = callback; }

    public void e(Activity activity) { callback.b(); }
}
