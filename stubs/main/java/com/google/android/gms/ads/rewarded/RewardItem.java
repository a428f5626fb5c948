// Stand-in for Play services ads' RewardItem.
package com.google.android.gms.ads.rewarded;

public class RewardItem {}
