/*
 * Tests the folder list screen: search filtering, what a row tap opens for each stored host and
 * connection state, the about dialog, the back dialog and night mode. Connectivity is faked by
 * replacing the active network's capabilities through the shadow ConnectivityManager. online is
 * static so NoInternetTest can reuse it. Host flags live in the "UserChoice" preferences, which
 * tests write before starting the screen. Night mode is reset after each test because
 * AppCompatDelegate keeps it statically.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.pdf.StudyItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.time.Year;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file and flag names the host choice screen writes; tests set them to steer
     * which folder screen a tap opens.
     */
    private final SharedPreferences choice = app.getSharedPreferences("UserChoice", 0);

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Only the internet capability is toggled on the existing active network. Without it, the
     * screens under test treat the device as offline.
     */
    static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication()
                .getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * A null selection adds no extra at all, so the screen has to fall back on the stored flags
     * (see the host key test).
     */
    private static MainActivity start(String selection) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (selection != null) {
            intent.putExtra("selection", selection);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a row and runs what follows, including the ad attempt's delayed check. */
    private static Intent tap(MainActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, position, position);
        // A plain idle would skip tasks scheduled into the future, so the clock is advanced one
        // second before reading the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks the target screen and that name, server and gdrive extras were passed on; the URLs
     * are matched by prefix only.
     */
    private static void assertFolder(Intent intent, Class<?> screen, String name) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertTrue(intent.getStringExtra("server").startsWith("https://papers.example/"));
        assertTrue(intent.getStringExtra("gdrive").startsWith("https://drive.google.com/"));
    }

    /**
     * Opens the about dialog through the options menu item and returns whichever dialog was shown
     * last.
     */
    private static Dialog about(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.about_dialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void searchKeepsRowsWhoseTermsAllFallInsideWords() throws Exception {
        MainActivity activity = start("server");
        EditText search = activity.findViewById(R.id.search_edit_text);
        ListView list = activity.findViewById(R.id.listView);
        // "sciences rsa" matching nothing while "matics" matches one row shows that every term
        // must match and terms can sit inside words. A whitespace-only query keeps all 17 rows.
        String[] queries = {"%23STUDY", "sciences gp", "sciences rsa", "  ", "matics"};
        int[] counts = {2, 3, 0, 17, 1};
        for (int i = 0; i < queries.length; i++) {
            search.setText(queries[i]);
            // Filtering finishes asynchronously, so the count is polled up to 100 times with 100
            // ms sleeps, about ten seconds, before the assertion.
            for (int t = 0; t < 100 && list.getCount() != counts[i]; t++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(queries[i], counts[i], list.getCount());
        }
        assertEquals("Mathematics - GP", ((StudyItem) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void tapOpensFolderWithAdAttemptOnThirdTapThenAfterFiveMore() {
        online(true);
        MainActivity activity = start("gdrive");
        Dialog last = ShadowDialog.getLatestDialog();
        // A changed latest dialog marks an ad attempt. It must appear on taps 3 and 8 only, the
        // third tap and then five taps later, while every tap still opens the folder.
        for (int n = 1; n <= 8; n++) {
            assertFolder(tap(activity, 11), HostDriveWebview.class, "Mathematics - GP");
            Dialog latest = ShadowDialog.getLatestDialog();
            assertEquals("tap " + n, n == 3 || n == 8, latest != last);
            last = latest;
        }
        // With the api selection, a row opens the same server webview screen as the server
        // selection.
        assertFolder(tap(start("api"), 3), HostServerWebview.class, "Afrikaans - GP");
    }

    @Test
    public void offlineTapOpensNoInternetWithFolderExtras() {
        online(false);
        Intent intent = tap(start("gdrive"), 11);
        // Offline, the tap goes to the no-internet screen instead, carrying the folder extras plus
        // the selection so a retry can reach the right screen.
        assertFolder(intent, NoInternet.class, "Mathematics - GP");
        assertEquals("gdrive", intent.getStringExtra("selection"));
    }

    @Test
    public void aboutShowsVersionYearsAndHostThenChangesServerOrNightMode() {
        choice.edit().putBoolean("serverSelected", true).commit();
        MainActivity activity = start("server");
        Dialog dialog = about(activity);
        assertTrue(text(dialog, R.id.hosttext).contains("Version v1.0"));
        // The years are computed from the current year, so the three expected lines (this year and
        // the two before) stay correct over time.
        int year = Year.now().getValue();
        String features = text(dialog, R.id.features);
        for (int y = year; y > year - 3; y--) {
            assertTrue(features.contains(y + " Grade 9 Papers Added"));
        }
        assertEquals("Currently Selected: Web Server", text(dialog, R.id.hosttext2));

        // This button is expected to wipe every stored host flag, start the host choice screen and
        // finish the list.
        dialog.findViewById(R.id.mail2).performClick();
        assertTrue(choice.getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = start("server");
        // A fresh screen is needed because the previous one finished; the switch must persist the
        // night mode flag.
        about(activity).findViewById(R.id.dark_switch2).performClick();
        assertTrue(app.getSharedPreferences("night_mode_prefs", 0)
                .getBoolean("night_mode_enabled", false));
    }

    @Test
    public void hostKeyPrefersGdriveThenServerThenApiAndFallsBackToError() {
        online(true);
        // Host precedence is gdrive, then server, then api. With no flag the label reads as an
        // error, yet the tap still opens the server screen, because only the first case expects
        // the Drive screen.
        String[][] stored = {{"ApiSelected", "serverSelected", "gdriveSelected"},
                {"ApiSelected", "serverSelected"}, {"ApiSelected"}, {}};
        String[] names = {"Google Drive", "Web Server", "Rest API's", "Error! Re-Select Server"};
        for (int i = 0; i < 4; i++) {
            SharedPreferences.Editor editor = choice.edit().clear();
            for (String flag : stored[i]) {
                editor.putBoolean(flag, true);
            }
            editor.commit();
            MainActivity activity = start(null);
            Class<?> screen = i == 0 ? HostDriveWebview.class : HostServerWebview.class;
            assertFolder(tap(activity, 0), screen, "Grade 7 to 9 Study Guides");
            assertEquals("Currently Selected: " + names[i], text(about(activity), R.id.hosttext2));
            // Offline, the retry must open the same screen once the network is back.
            online(false);
            Intent offline = tap(activity, 0);
            online(true);
            // The no-internet screen is built from the intent captured while offline and retried
            // after connectivity returns.
            NoInternet noInternet = Robolectric.buildActivity(NoInternet.class, offline).setup().get();
            noInternet.findViewById(R.id.retryButton).performClick();
            assertFolder(shadowOf(noInternet).getNextStartedActivity(), screen,
                    "Grade 7 to 9 Study Guides");
        }
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity activity = start("server");
        // Back must show the exit dialog with its two buttons and leave the activity running.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.exitBtn));
        assertNotNull(dialog.findViewById(R.id.loadReportsBtn));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedNightModeIsAppliedWhenScreensStart() {
        // The flag is stored before start, so the night configuration has to come from the stored
        // preference rather than the switch.
        app.getSharedPreferences("night_mode_prefs", 0).edit()
                .putBoolean("night_mode_enabled", true).commit();
        MainActivity activity = start("server");
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The disclaimer screen is started from the about dialog and must also come up in night
        // mode.
        about(activity).findViewById(R.id.click).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class, next).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                disclaimer.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
