/*
 * One-shot countdown that ignores its ticks and calls the client's revealWebView when time runs
 * out, about 50 ms after start as used.
 */
package com.brarenor.lebcity;

import android.os.CountDownTimer;

class RevealTimer extends CountDownTimer {
    final PdfWebViewClient client;

    RevealTimer(PdfWebViewClient client, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.client = client;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        client.revealWebView();
    }
}
