// Stand-in for AndroidX Core's NotificationCompat: k_2 under its readable name; the Builder's
// chained calls return its own type.
package androidx.core.app;

import android.content.Context;

public class NotificationCompat extends k_2 {

    public static class Builder extends e_2 {
        public Builder(Context context, String channelId) { super(context, channelId); }

        @Override
        public Builder t(int icon) {
            super.t(icon);
            return this;
        }

        @Override
        public Builder j(CharSequence title) {
            super.j(title);
            return this;
        }

        @Override
        public Builder i(CharSequence text) {
            super.i(text);
            return this;
        }

        @Override
        public Builder r(int priority) {
            super.r(priority);
            return this;
        }
    }
}
