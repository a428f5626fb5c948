/*
 * Relays an earned reward from a rewarded ad to the host activity, which then starts its bulk PDF
 * download on the UI thread.
 */
package com.brarenor.lebcity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class BulkDownloadCallback implements OnUserEarnedRewardListener {
    final HostServerWebview host;

    BulkDownloadCallback(HostServerWebview host) {
        this.host = host;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        host.runOnUiThread(() -> host.startBulkDownload());
    }
}
