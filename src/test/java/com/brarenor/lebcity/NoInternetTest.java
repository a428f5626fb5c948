/*
 * Tests the retry button on the no-internet screen for both the gdrive and server selections.
 * While offline, a retry shows a toast, starts nothing and keeps the screen open. Once online, it
 * starts the matching folder screen with the name, server and gdrive extras copied from its own
 * intent, then finishes.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {
    @Test
    public void retryWaitsForNetworkThenOpensTheFolder() {
        String[] selections = {"gdrive", "server"};
        Class<?>[] screens = {HostDriveWebview.class, HostServerWebview.class};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoInternet.class)
                    .putExtra("selection", selections[i]).putExtra("name", "History - GP")
                    .putExtra("server", "https://papers.example/History/")
                    .putExtra("gdrive", "https://drive.google.com/History");
            Activity activity = Robolectric.buildActivity(NoInternet.class, intent).setup().get();
            // Connectivity is changed after the activity is built, so the state that counts is the
            // one at click time.
            MainActivityTest.online(false);
            activity.findViewById(R.id.retryButton).performClick();
            assertEquals("Still no internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());

            MainActivityTest.online(true);
            activity.findViewById(R.id.retryButton).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each extra is compared with the value in the incoming intent, so nothing may be
            // dropped or rewritten on the way through.
            for (String key : new String[]{"name", "server", "gdrive"}) {
                assertEquals(intent.getStringExtra(key), next.getStringExtra(key));
            }
            assertTrue(activity.isFinishing());
        }
    }
}
