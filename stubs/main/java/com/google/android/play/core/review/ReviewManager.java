// Stand-in for Play review's ReviewManager: requesting and launching the review flow succeed at
// once; nothing is shown.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() { return new Task<>(new ReviewInfo(), null); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null, null);
    }
}
