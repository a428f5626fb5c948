/*
 * Shows the disclaimer screen as an activity that draws edge to edge and always turns off the
 * light status and navigation bar appearance, whatever the night mode. onCreate enables
 * edge-to-edge, inflates the layout, sets bar appearance, then installs the toolbar. It then adds
 * three inset listeners: side padding on the root, top padding on the app bar, and margins that
 * keep the floating button above the system bars. Tapping the button opens HostDriveWebview with a
 * page address in its "gdrive" extra. The toolbar's up arrow goes back.
 */
package com.brarenor.lebcity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class Disclaimer extends AppCompatActivity {

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must run after setContentView, because the toolbar is looked up in that layout. The
        // action bar is checked because getSupportActionBar() can return null.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Disclaimer & Terms");
        }
    }

    private boolean isNightMode() {
        // Only the night bits of uiMode are compared, so NIGHT_NO and NIGHT_UNDEFINED both give
        // false.
        return (getResources().getConfiguration().uiMode &
                android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    // Clears the light status/navigation bar appearance
    private void clearLightSystemBars(boolean isDarkMode) {
        Window window = getWindow();
        // Without a window there are no bars to restyle, so the method does nothing.
        if (window == null) return;

        try {
            // From API 30 the insets controller is used. Passing 0 as the value with both light
            // flags as the mask clears just those two bits and keeps any other appearance bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                                    | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                }
            } else {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    int flags = decorView.getSystemUiVisibility();

                    // Below API 30 the older visibility flags are edited in place. The light
                    // navigation bar flag only exists from API 26, so older devices clear only the
                    // status bar flag. For example, flags with both light bits set end with
                    // neither set on API 26 to 29.
                    flags &= Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) :
                            ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                    decorView.setSystemUiVisibility(flags);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and ignored, so the bars keep their earlier look and onCreate
            // carries on.
            e.printStackTrace();
        }
    }

    private void applyNavigationBarStyle(boolean isDarkMode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isDarkMode = isNightMode();
        applyNavigationBarStyle(isDarkMode);
        super.onCreate(savedInstanceState);
        // Edge-to-edge has to be on before the layout is inflated, so content draws behind the
        // bars and the inset listeners below supply the spacing.
        EdgeToEdge.enable(this);
        setContentView(R.layout.disclaimer);

        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // False asks for light status bar icons. clearLightSystemBars then also clears the
        // navigation bar flag and handles older APIs.
        windowInsetsController.setAppearanceLightStatusBars(false);

        clearLightSystemBars(isDarkMode);
        setupToolbar();

        // Apply window insets to handle edge-to-edge layout
        View mainLayout = findViewById(R.id.drawer_layout);
        // The root takes only side insets, the larger of system bars and navigation bars on each
        // side. Top and bottom stay 0 because the app bar and button handle those edges.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars());
            Insets navigationBars = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars());

            int leftPadding = Math.max(systemBars.left, navigationBars.left);
            int rightPadding = Math.max(systemBars.right, navigationBars.right);

            // Apply padding to left and right only
            v.setPadding(leftPadding, 0, rightPadding, 0);
            // Insets are returned unchanged so they still reach the app bar and button listeners.
            return insets;
        });

        // Apply top padding to AppBarLayout for status bar
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, insets) -> {
                Insets statusBars = insets.getInsets(
                        WindowInsetsCompat.Type.statusBars());
                Insets navigationBars = insets.getInsets(
                        WindowInsetsCompat.Type.navigationBars());

                // Only the top padding changes; the view's own left, right and bottom padding are
                // kept. For example, a 63 px status bar with no top navigation bar gives 63 px.
                int topPadding = Math.max(statusBars.top, navigationBars.top);
                v.setPadding(
                        v.getPaddingLeft(),
                        topPadding,
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                return insets;
            });
        }

        // Setup FAB
        ExtendedFloatingActionButton fab = findViewById(R.id.privacy_fab);
        if (fab != null) {
            ViewCompat.setOnApplyWindowInsetsListener(fab, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The cast assumes the button's parent gives it margin layout params; any other
                // params type would throw here.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // The 16 is added in raw pixels, not dp. A 126 px bottom bar inset gives a 142 px
                // bottom margin.
                params.bottomMargin = systemBars.bottom + 16;
                params.rightMargin = systemBars.right + 16;
                v.setLayoutParams(params);
                // Consuming here stops the insets at the button, so nothing below it gets them
                // again.
                return WindowInsetsCompat.CONSUMED;
            });

            fab.setOnClickListener(v -> {
                Intent intent = new Intent(this, HostDriveWebview.class);
                intent.putExtra("gdrive", "https://privacy-site.example/Privacy.html");
                startActivity(intent);
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow. It goes through the normal back handling,
        // and true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
