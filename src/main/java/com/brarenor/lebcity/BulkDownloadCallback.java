package com.brarenor.lebcity;

import Y0.p_2;

import u1.b_2;

class BulkDownloadCallback implements p_2 {
    final HostServerWebview host;

    BulkDownloadCallback(HostServerWebview host) {
        this.host = host;
    }

    @Override
    public void a(b_2 reward) {
        host.runOnUiThread(() -> host.startBulkDownload());
    }
}
