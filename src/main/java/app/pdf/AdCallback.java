package app.pdf;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdCallback extends FullScreenContentCallback {
    final Callback callback;
    final BaseAdActivity activity;

    AdCallback(BaseAdActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Clears the used ad so showAdThen cannot reuse it, then starts loading the next one.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        activity.interstitialAd = null;
        activity.loadInterstitialAd();
    }

    /**
     * showAdThen has already run the callback before showing the ad, so a failed show does not
     * run it again.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
    }
}
