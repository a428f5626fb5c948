// Stand-in for Play services ads' AdView: an empty banner; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Tells the listener set by the time the posted result runs that the ad loaded. */
    public void loadAd(AdRequest request) {
        // Loads even with no ad unit id or size set; the Google Mobile Ads AdView throws an
        // IllegalStateException in that case.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {}

    public void pause() {}

    public void resume() {}
}
