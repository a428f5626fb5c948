/*
 * Inflates host_drive_webview unattached and exposes the app bar, content frame and toolbar found
 * inside its root, which must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.brarenor.lebcity.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding of R.layout.host_drive_webview.
 */
public final class HostDriveWebviewBinding {
    private final LinearLayout rootView;
    public final AppBarLayout appBar;
    public final FrameLayout contentLayout;
    public final Toolbar toolbar;

    private HostDriveWebviewBinding(LinearLayout rootView, AppBarLayout appBar,
            FrameLayout contentLayout, Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToRoot false, the caller must set getRoot() as the content view
     * itself. Each child lookup yields null if that id is absent from the layout.
     */
    public static HostDriveWebviewBinding inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.host_drive_webview, null, false);
        return new HostDriveWebviewBinding(root, root.findViewById(R.id.app_bar),
                root.findViewById(R.id.content_layout), root.findViewById(R.id.toolbar));
    }
}
