// Stand-in for AndroidX AppCompat's AlertDialog: b_2 under its readable name.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends b_2 {

    protected AlertDialog(Context context, int theme) { super(context, theme); }

    public static class Builder extends b_2.a_2 {
        public Builder(Context context, int theme) { super(new AlertDialog(context, theme)); }

        @Override
        public AlertDialog a() { return (AlertDialog) super.a(); }
    }
}
