/*
 * Inflates the activity_main layout without a parent and keeps its root LinearLayout and the
 * ListView found by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarenor.lebcity.R;

/**
 * View binding of R.layout.activity_main.
 */
public final class ActivityMainBinding {
    private final LinearLayout rootView;
    public final ListView listView;

    private ActivityMainBinding(LinearLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The cast throws if the layout root is not a LinearLayout, and a missing listView id
        // leaves the field null.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding(root, root.findViewById(R.id.listView));
    }
}
