// Stand-in for AndroidX AppCompat's AppCompatActivity: a framework
// Activity that applies the app-wide night mode, takes a Toolbar as its action bar and hands back
// presses to its dispatcher.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toolbar;

import androidx.activity.OnBackPressedDispatcher;

public class AppCompatActivity extends Activity {
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read only here; AndroidX also recreates running activities when the default
        // night mode changes.
        int mode = AppCompatDelegate.defaultNightMode;
        if (mode == AppCompatDelegate.MODE_NIGHT_YES || mode == AppCompatDelegate.MODE_NIGHT_NO) {
            Resources res = getResources();
            Configuration config = new Configuration(res.getConfiguration());
            int night = mode == AppCompatDelegate.MODE_NIGHT_YES
                    ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
    }

    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }

    /** The action bar, or null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call, whereas AndroidX returns the same action bar object.
        return bar == null ? null : new ActionBar(bar);
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() { return backDispatcher; }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
