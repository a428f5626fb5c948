// Stand-in for AndroidX AppCompat's AlertDialog and its Builder, minified names: a framework
// AlertDialog that the builder fills in call by call (o title, h message, e icon, m/i/j
// positive/negative/neutral button, g items, k cancel listener, p view, a create, q create and
// show).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class b_2 extends android.app.AlertDialog {

    protected b_2(Context context, int theme) { super(context, theme); }

    public static class a_2 {
        private final b_2 dialog;

        public a_2(Context context) { this(context, 0); }

        public a_2(Context context, int theme) { this(new b_2(context, theme)); }

        protected a_2(b_2 dialog) { this.dialog = dialog; }

        public a_2 o(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a_2 h(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public a_2 e(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        public a_2 m(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public a_2 i(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public a_2 j(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEUTRAL, text, listener);
            return this;
        }

        /** Items: a tap gives the listener the item's index, then closes the dialog. */
        public a_2 g(CharSequence[] items, DialogInterface.OnClickListener listener) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(new ArrayAdapter<>(dialog.getContext(),
                    android.R.layout.select_dialog_item, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                listener.onClick(dialog, position);
                dialog.dismiss();
            });
            dialog.setView(list);
            return this;
        }

        public a_2 k(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public a_2 p(View view) {
            dialog.setView(view);
            return this;
        }

        public b_2 a() { return dialog; }

        public b_2 q() {
            dialog.show();
            return dialog;
        }
    }
}
