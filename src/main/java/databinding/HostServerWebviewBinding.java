/*
 * Inflates host_server_webview with no parent and keeps its LinearLayout root and the toolbar
 * inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brarenor.lebcity.R;

/**
 * View binding of R.layout.host_server_webview.
 */
public final class HostServerWebviewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;

    private HostServerWebviewBinding(LinearLayout rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HostServerWebviewBinding inflate(LayoutInflater inflater) {
        // The caller attaches the returned root itself, for example through
        // setContentView(getRoot()). The cast fails if the layout root is not a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.host_server_webview, null, false);
        return new HostServerWebviewBinding(root, root.findViewById(R.id.toolbar));
    }
}
