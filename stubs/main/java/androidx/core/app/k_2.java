// Stand-in for AndroidX Core's NotificationCompat, minified name: e_2 is the framework
// Notification.Builder (t small icon, j title, i text, r priority, h content intent, e auto-cancel,
// v style, b build); c_2 the big-text style.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class k_2 {

    public static class e_2 extends Notification.Builder {
        public e_2(Context context, String channelId) { super(context, channelId); }

        public e_2 t(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public e_2 j(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public e_2 i(CharSequence text) {
            setContentText(text);
            return this;
        }

        public e_2 r(int priority) {
            setPriority(priority);
            return this;
        }

        public e_2 h(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        public e_2 e(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        public e_2 v(c_2 style) {
            setStyle(style);
            return this;
        }

        public Notification b() { return build(); }
    }

    public static class c_2 extends Notification.BigTextStyle {
        public c_2 h(CharSequence text) {
            bigText(text);
            return this;
        }
    }
}
