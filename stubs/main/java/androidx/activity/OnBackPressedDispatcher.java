// Stand-in for AndroidX Activity's OnBackPressedDispatcher: gives a back press to the newest
// enabled handler.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class OnBackPressedDispatcher {
    private final List<OnBackPressedCallback> callbacks = new ArrayList<>();

    public void addCallback(Activity owner, OnBackPressedCallback callback) {
        // The owner is ignored; AndroidX ties the callback to the owner's lifecycle.
        callbacks.add(callback);
    }

    /** Returns false when no enabled handler took the press. */
    public boolean onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).enabled) {
                callbacks.get(i).handleOnBackPressed();
                return true;
            }
        }
        return false;
    }
}
