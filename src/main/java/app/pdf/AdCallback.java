package app.pdf;

import Y0.b_2;
import Y0.l_2;

class AdCallback extends l_2 {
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
    public void b() {
        activity.rewardedAd = null;
        activity.loadRewardedAd();
    }

    /**
     * showAdThen has already run the callback before showing the ad, so a failed show does not
     * run it again.
     */
    @Override
    public void c(b_2 adError) {
        super.c(adError);
    }
}
