// Stand-in for Play services ads' InterstitialAdLoadCallback: l1.b_2 under its readable names.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback extends l1.b_2 {
    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdLoaded(InterstitialAd ad) {}

    @Override
    public void a(Y0.m_2 error) { onAdFailedToLoad((LoadAdError) error); }

    @Override
    public void b(l1.a_2 ad) { onAdLoaded((InterstitialAd) ad); }
}
