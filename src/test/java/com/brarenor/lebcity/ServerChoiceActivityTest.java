/*
 * Tests the host choice screen. Tapping a host button stores all three flags in "UserChoice", true
 * only for the chosen host, then starts the folder list with the matching selection and finishes.
 * When flags are already stored, the screen forwards during setup with no click. Here gdrive wins
 * over server and server over api. Preferences are cleared before every case so earlier rounds
 * cannot leak in.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerChoiceActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("UserChoice", Context.MODE_PRIVATE);

    private static void assertOpensFolders(Activity activity, String selection) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(selection, next.getStringExtra("selection"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingHostStoresOnlyItsFlagAndOpensFolders() {
        int[] buttons = {R.id.gdriveButton, R.id.serverButton, R.id.apiButton};
        String[] selections = {"gdrive", "server", "api"};
        for (int i = 0; i < 3; i++) {
            prefs.edit().clear().commit();
            Activity activity = Robolectric.buildActivity(ServerChoiceActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            // Map equality means exactly these three keys are stored, with false written
            // explicitly for the hosts not chosen.
            assertEquals(Map.of("gdriveSelected", i == 0, "serverSelected", i == 1,
                    "ApiSelected", i == 2), prefs.getAll());
            assertOpensFolders(activity, selections[i]);
        }
    }

    @Test
    public void storedFlagGoesStraightOnWithGdriveOverServerOverApi() {
        String[][] stored = {{"ApiSelected", "serverSelected", "gdriveSelected"},
                {"ApiSelected", "serverSelected"}, {"ApiSelected"}};
        String[] expected = {"gdrive", "server", "api"};
        for (int i = 0; i < 3; i++) {
            SharedPreferences.Editor editor = prefs.edit().clear();
            for (String flag : stored[i]) {
                editor.putBoolean(flag, true);
            }
            editor.commit();
            // Nothing is clicked, so the forwarding must happen while the activity is being set
            // up.
            assertOpensFolders(Robolectric.buildActivity(ServerChoiceActivity.class).setup().get(),
                    expected[i]);
        }
    }
}
