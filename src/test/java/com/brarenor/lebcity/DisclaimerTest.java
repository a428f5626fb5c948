/*
 * Checks that tapping the privacy button in Disclaimer starts HostDriveWebview with the privacy
 * page address as its "gdrive" extra. The intent is read from the shadow's queue of started
 * activities, so no second activity is actually launched.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {
    @Test
    public void privacyButtonOpensPrivacyPageInDriveWebview() {
        Activity activity = Robolectric.buildActivity(Disclaimer.class).setup().get();
        activity.findViewById(R.id.privacy_fab).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HostDriveWebview.class.getName(), next.getComponent().getClassName());
        assertEquals("https://privacy-site.example/Privacy.html", next.getStringExtra("gdrive"));
    }
}
