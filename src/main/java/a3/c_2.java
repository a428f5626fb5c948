package a3;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brarenor.lebcity.R;

/**
 * View binding of R.layout.host_server_webview under its minified name: c inflates, b is the
 * root and p the toolbar.
 */
public final class c_2 {
    private final LinearLayout a;
    public final Toolbar p;

    private c_2(LinearLayout root, Toolbar toolbar) {
        this.a = root;
        this.p = toolbar;
    }

    public LinearLayout b() {
        return a;
    }

    public static c_2 c(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.host_server_webview, null, false);
        return new c_2(root, root.findViewById(R.id.toolbar));
    }
}
