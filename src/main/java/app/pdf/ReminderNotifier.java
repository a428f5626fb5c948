/*
 * Posts at most one study-reminder notification per day of use, counting whole 24-hour periods
 * from the first time the class is constructed. The constructor creates the notification channel
 * and stores the install time in the notification_prefs preferences. checkDailyReminder turns the
 * elapsed time into a day number, and scheduleForDay picks one of three disjoint ranges: fixed
 * titled messages for days up to 7, quotes in list order for days 8 to 27, and random quotes from
 * day 28 on. Each posting writes a per-day flag to the same preferences, so repeated calls on the
 * same day post nothing more.
 */
package app.pdf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brarenor.lebcity.MainActivity;
import com.brarenor.lebcity.R;

import java.util.Random;

public class ReminderNotifier {

    private Context context;
    private NotificationManager notificationManager;
    private Handler handler;
    private SharedPreferences prefs;

    public ReminderNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        // Holds both the install time and the per-day shown flags.
        this.prefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        
        // The channel must exist before any notification uses it on API 26 and above; creating a
        // channel whose id already exists does not add a second one.
        createChannel();
        recordInstallDate();
    }

    private void createChannel() {
        // Channels exist only from API 26; on older versions the compat builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id study_reminders must match the one passed to NotificationCompat.Builder in
            // postNotification.
            NotificationChannel channel = new NotificationChannel(
                "study_reminders",
                "Study Reminders",
                NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Reminders for your study sessions");
            notificationManager.createNotificationChannel(channel);
        }
    }
    
    private void recordInstallDate() {
        // Only set the installation date if it's not already set
        if (!prefs.contains("installation_date")) {
            // Written once, on the very first construction; later instances keep the original
            // time, so the day count keeps growing across launches.
            prefs.edit().putLong("installation_date", System.currentTimeMillis()).apply();
        }
    }
    
    private int daysSinceInstall() {
        // The fallback to the current time only applies when the key is absent, which the
        // constructor prevents; if it did apply, the result would be day 1.
        long installDate = prefs.getLong("installation_date", System.currentTimeMillis());
        long now = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 86,400,000, floored, and increased by one. So 0 to
        // 23.9 hours gives day 1, and 2.5 days (216,000,000 ms) gives floor(2.5) + 1 = 3. A device
        // clock set earlier than the stored time yields 0 or less.
        int days = (int) Math.floor((double) (now - installDate) / (1000 * 60 * 60 * 24)) + 1;
        return days;
    }
    
    private String dayMessage(int day) {
        // Days outside 1 to 7 get the default text; when called from scheduleForDay this happens
        // only for a day of 0 or less.
        switch (day) {
            case 1: return "We wish you all the best with your studies";
            case 2: return "Perfect time to review your downloaded papers";
            case 3: return "You have study materials ready to explore";
            case 4: return "Keep up with your study routine";
            case 5: return "How are your studies going?";
            case 6: return "Get ready for productive weekend studies";
            case 7: return "Review what you've learned this week";
            default: return "Time for your daily study session";
        }
    }
    
    private String dayTitle(int day) {
        // Keyed by the same day number as dayMessage, so each day's title and message belong
        // together.
        switch (day) {
            case 1: return "\ud83c\udf89 Welcome!!";
            case 2: return "\ud83d\udcd6 Study Time!";
            case 3: return "\ud83c\udf1f Your Papers Are Waiting";
            case 4: return "\ud83d\udcda Daily Study Reminder";
            case 5: return "\ud83d\udca1 Progress Update";
            case 6: return "\ud83c\udfaf Weekend Prep";
            case 7: return "\ud83d\udcdd Weekly Progress Check";
            default: return "Daily Reminder";
        }
    }

    // Check and trigger appropriate notification for current day
    private void scheduleForDay(int day) {
        // First 7 days - standard notifications
        if (day <= 7 && !prefs.getBoolean("day" + day + "_shown", false)) {
            // The flag key includes the day number, so each of days 1 to 7 posts once even if it
            // is checked many times.
            showDayNotification(day);
        }
        
        // Days 8-27 - sequential motivational quotes (in order)
        if (day >= 8 && day <= 27 && !prefs.getBoolean("quote_day_" + day + "_shown", false)) {
            // Exactly one of the three ranges matches any day number, so a call posts at most one
            // notification.
            showSequentialQuote(day);
        }
        
        // Days 28 and beyond - random motivational quotes
        if (day >= 28 && !prefs.getBoolean("random_quote_day_" + day + "_shown", false)) {
            // Day numbers keep growing, so each day from 28 on gets its own flag key and one
            // random quote.
            showRandomQuote(day);
        }
    }

    private void showDayNotification(int day) {
        String key = "day" + day + "_shown";
        // The id day + 1000 gives 1001 to 1007 for days 1 to 7. These are separate from 2000 to
        // 2019 for sequential quotes and from 3028 upward for random ones, so no notification
        // replaces another.
        postNotification(dayTitle(day), dayMessage(day), day + 1000);
        // The flag is written after postNotification returns, including when that method caught
        // and logged an error.
        prefs.edit().putBoolean(key, true).apply();
        Log.d("NotificationDebug", "Showing notification for Day " + day);
    }
    
    private void postNotification(String title, String message, int notificationId) {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because context need not be an activity; CLEAR_TASK makes a tap
            // start MainActivity in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            // The notification id doubles as the request code, so each notification gets its own
            // PendingIntent. A mutability flag such as FLAG_IMMUTABLE is required from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 
                notificationId, 
                intent, 
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            // BigTextStyle shows the full message when the notification is expanded; auto-cancel
            // removes the notification once it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "study_reminders")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers carry on as if the notification had
            // been posted.
            Log.e("NotificationHelper", "Error showing notification: " + e.getMessage());
        }
    }
    
    private void showRandomQuote(int day) {
        String key = "random_quote_day_" + day + "_shown";
        
        // Array of motivational quotes
        String[] quotes = new String[]{
            "\ud83d\ude80 \"The future belongs to those who prepare for it today.\" - Malcolm X",
            "\ud83d\udcaa \"Don't watch the clock; do what it does. Keep going.\" - Sam Levenson",
            "\ud83c\udf1f \"Believe you can and you're halfway there.\" - Theodore Roosevelt",
            "\ud83d\udcda \"The expert in anything was once a beginner.\" - Helen Hayes",
            "\ud83c\udfaf \"Your limitation\u2014it's only your imagination.\"",
            "\ud83d\udd25 \"Push yourself, because no one else is going to do it for you.\"",
            "\u26a1 \"Great things never come from comfort zones.\"",
            "\ud83c\udf08 \"Dream it. Wish it. Do it.\"",
            "\ud83c\udf93 \"Success doesn't just find you. You have to go out and get it.\"",
            "\ud83d\udcab \"The harder you work for something, the greater you'll feel when you achieve it.\"",
            "\ud83c\udf19 \"Every night spent studying is a step toward your dreams.\"",
            "\ud83d\udcd6 \"Knowledge is power. Study to empower yourself.\"",
            "\ud83c\udfaf \"Small progress is still progress. Keep going!\"",
            "\ud83d\udca1 \"Your future self will thank you for studying today.\"",
            "\ud83c\udf1f \"You are capable of amazing things. Believe it!\"",
            "\u26a1 \"Don't stop when you're tired. Stop when you're done.\"",
            "\ud83d\udcda \"Education is the passport to the future.\" - Malcolm X",
            "\ud83d\udcaa \"Strive for progress, not perfection.\"",
            "\ud83c\udf93 \"The beautiful thing about learning is that no one can take it away from you.\" - B.B. King",
            "\ud83c\udf05 \"Every sunrise is an opportunity to learn something new.\""
        };
        
        // Twenty entries, the same count as quotes, so either array can be indexed by any value
        // below 20.
        String[] emojis = new String[]{
            "\ud83d\ude80", "\ud83d\udcaa", "\ud83c\udf1f", "\ud83d\udcda", "\ud83c\udfaf", "\ud83d\udd25", "\u26a1", "\ud83c\udf08", "\ud83c\udf93", "\ud83d\udcab",
            "\ud83c\udf19", "\ud83d\udcd6", "\ud83c\udfaf", "\ud83d\udca1", "\ud83c\udf1f", "\u26a1", "\ud83d\udcda", "\ud83d\udcaa", "\ud83c\udf93", "\ud83c\udf05"
        };
        
        // Select a random quote and a random emoji
        Random random = new Random();
        // The emoji comes from a second, independent draw, so the title emoji need not match the
        // symbol that opens the quote text.
        int randomIndex = random.nextInt(quotes.length);
        String quote = quotes[randomIndex];
        String emoji = emojis[random.nextInt(emojis.length)];
        
        // The id day + 3000 gives 3028 on day 28 and rises by one each day.
        postNotification(emoji + " Daily Inspiration", quote, day + 3000);
        prefs.edit().putBoolean(key, true).apply();
        Log.d("NotificationDebug", "Showing random motivational quote for Day " + day);
    }
    
    private void showSequentialQuote(int day) {
        String key = "quote_day_" + day + "_shown";
        
        // Array of motivational quotes
        String[] quotes = new String[]{
            "\ud83d\ude80 \"The future belongs to those who prepare for it today.\" - Malcolm X",
            "\ud83d\udcaa \"Don't watch the clock; do what it does. Keep going.\" - Sam Levenson",
            "\ud83c\udf1f \"Believe you can and you're halfway there.\" - Theodore Roosevelt",
            "\ud83d\udcda \"The expert in anything was once a beginner.\" - Helen Hayes",
            "\ud83c\udfaf \"Your limitation\u2014it's only your imagination.\"",
            "\ud83d\udd25 \"Push yourself, because no one else is going to do it for you.\"",
            "\u26a1 \"Great things never come from comfort zones.\"",
            "\ud83c\udf08 \"Dream it. Wish it. Do it.\"",
            "\ud83c\udf93 \"Success doesn't just find you. You have to go out and get it.\"",
            "\ud83d\udcab \"The harder you work for something, the greater you'll feel when you achieve it.\"",
            "\ud83c\udf19 \"Every night spent studying is a step toward your dreams.\"",
            "\ud83d\udcd6 \"Knowledge is power. Study to empower yourself.\"",
            "\ud83c\udfaf \"Small progress is still progress. Keep going!\"",
            "\ud83d\udca1 \"Your future self will thank you for studying today.\"",
            "\ud83c\udf1f \"You are capable of amazing things. Believe it!\"",
            "\u26a1 \"Don't stop when you're tired. Stop when you're done.\"",
            "\ud83d\udcda \"Education is the passport to the future.\" - Malcolm X",
            "\ud83d\udcaa \"Strive for progress, not perfection.\"",
            "\ud83c\udf93 \"The beautiful thing about learning is that no one can take it away from you.\" - B.B. King",
            "\ud83c\udf05 \"Every sunrise is an opportunity to learn something new.\""
        };
        
        String[] emojis = new String[]{
            "\ud83d\ude80", "\ud83d\udcaa", "\ud83c\udf1f", "\ud83d\udcda", "\ud83c\udfaf", "\ud83d\udd25", "\u26a1", "\ud83c\udf08", "\ud83c\udf93", "\ud83d\udcab",
            "\ud83c\udf19", "\ud83d\udcd6", "\ud83c\udfaf", "\ud83d\udca1", "\ud83c\udf1f", "\u26a1", "\ud83d\udcda", "\ud83d\udcaa", "\ud83c\udf93", "\ud83c\udf05"
        };
        
        // Calculate which sequential quote to show (days 8-27 map to quotes 0-19)
        int sequentialIndex = day - 8;
        
        // If we've shown all sequential quotes, use random quotes instead
        if (sequentialIndex >= quotes.length) {
            showRandomQuote(day);
            return;
        }
        
        String quote = quotes[sequentialIndex];
        // The two arrays are parallel and equal in length, so the modulo leaves the index
        // unchanged and the title emoji is the one at the quote's own position.
        String emoji = emojis[sequentialIndex % emojis.length];
        
        // The id day + 1992 places days 8 to 27 at 2000 to 2019.
        postNotification(emoji + " Daily Motivation", quote, day + 1992);
        // Uses its own quote_day_ key prefix, separate from the keys of the other two ranges.
        prefs.edit().putBoolean(key, true).apply();
        Log.d("NotificationDebug", "Showing sequential motivational quote for Day " + day);
    }

    public void checkDailyReminder() {
        // Can be called any number of times; the per-day flags mean only the first call of each
        // day posts anything.
        int currentDay = daysSinceInstall();
        scheduleForDay(currentDay);
    }
}
