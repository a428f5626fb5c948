// Stand-in for AndroidX Core's NotificationCompat: the Builder is the framework
// Notification.Builder, its chained calls returning its own type; BigTextStyle the framework one.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Unlike AndroidX, where Builder and BigTextStyle are separate compat classes, these extend the
 * framework ones, so Builder's channel constructor needs API 26 and setStyle takes framework
 * styles.
 */
public class NotificationCompat {
    public static final int PRIORITY_DEFAULT = 0;

    public static class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) { super(context, channelId); }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            super.setPriority(priority);
            return this;
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            super.setContentIntent(intent);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setStyle(Notification.Style style) {
            super.setStyle(style);
            return this;
        }
    }

    public static class BigTextStyle extends Notification.BigTextStyle {
        @Override
        public BigTextStyle bigText(CharSequence text) {
            super.bigText(text);
            return this;
        }
    }
}
