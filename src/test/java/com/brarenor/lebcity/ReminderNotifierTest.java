/*
 * Tests the notification the folder list posts on start, chosen by the number of days since the
 * install date kept in "notification_prefs". startOnDay clears posted notifications, back-dates
 * the stored install date, starts MainActivity and returns what was posted. Day 1 gives a welcome
 * message only once, day 8 a fixed quote, and day 28 a quote checked only by its shape.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotifierTest {
    /**
     * Declared long so that (day - 1) * DAY is computed in long arithmetic and cannot overflow
     * int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Starts the folder list on the given day since installation; returns what it posted. */
    private List<Notification> startOnDay(int day) {
        manager.cancelAll();
        app.getSharedPreferences("notification_prefs", 0).edit()
                .putLong("installation_date", System.currentTimeMillis() - (day - 1) * DAY).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void postsDayMessageOnceThenOrderedAndRandomQuotes() {
        List<Notification> posted = startOnDay(1);
        assertEquals(1, posted.size());
        assertEquals("We wish you all the best with your studies", text(posted.get(0)));
        // A second start on the same day must post nothing, so the day's message is sent once.
        assertEquals(0, startOnDay(1).size());

        posted = startOnDay(8);
        assertEquals(1, posted.size());
        assertEquals("\ud83d\ude80 \"The future belongs to those who prepare for it today.\" - Malcolm X",
                text(posted.get(0)));

        posted = startOnDay(28);
        assertEquals(1, posted.size());
        // A random pick can only be checked by shape: a non-space token, a space, a quoted phrase,
        // then anything.
        assertTrue(text(posted.get(0)).matches("\\S+ \".+\".*"));
        assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TITLE).endsWith(" Daily Inspiration"));
    }
}
