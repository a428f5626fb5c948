/*
 * Main screen that lists a fixed set of study-guide and subject folders, filters them as the user
 * types, and opens the chosen entry in a viewer picked from the saved host choice. onCreate
 * applies the stored night mode, reads the host key from the launching intent or from the
 * "UserChoice" preferences, and sets up insets, ads, search and back handling. It then builds the
 * list and its adapter. A list tap goes through showAdThen, then either to NoInternet when no
 * internet-capable network is active, or to HostDriveWebview or HostServerWebview with the item's
 * title and both URLs as extras. The options menu opens an about dialog with version, current
 * host, a theme switch and actions for changing host, reporting bugs, the store page and a
 * disclaimer, while the banner AdView follows the activity's pause, resume and destroy.
 */
package com.brarenor.lebcity;

import app.pdf.BaseAdActivity;
import app.pdf.ReminderNotifier;
import app.pdf.SearchableListAdapter;
import app.pdf.StudyItem;

import databinding.ActivityMainBinding;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The night-mode helpers, loadBannerAd and showAdThen are called here but not declared in this
 * class, so they come from BaseAdActivity or its ancestors.
 */
public class MainActivity extends BaseAdActivity {
    /**
     * Opened on the "UserChoice" file in onCreate; getSelectedHostName and getSelectedHostKey read
     * it, so they must not run before that assignment.
     */
    SharedPreferences prefs;
    ReviewManager reviewManager;
    /**
     * Holds the result of the last successful requestReviewFlow and is passed straight to
     * launchReviewFlow.
     */
    ReviewInfo reviewInfo;
    private FrameLayout adContainer;
    /**
     * Created in loadAdaptiveBanner, which runs from a posted task after layout, so it is null
     * until then; the lifecycle overrides check for null for that reason.
     */
    private AdView adView;
    /**
     * Built with this activity and asked to check the daily reminder once per onCreate, which
     * includes the restart after a theme change.
     */
    private ReminderNotifier reminderNotifier;

    ActivityMainBinding binding;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Retrieve the theme preference
        boolean isNightMode = isNightModeEnabled();
        // Apply the night mode based on the preference
        applyNightMode(isNightMode);
        // The night mode is applied before super.onCreate, so it is in place before the binding
        // inflates any view further down.
        super.onCreate(savedInstanceState);
        reminderNotifier = new ReminderNotifier(this);
        reminderNotifier.checkDailyReminder();

        // The token request completes asynchronously; only success is logged, and the token value
        // itself is neither logged nor kept here.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("FCM_TOKEN", "Device token received");
                    }
                });
        // Retrieve the selection from Intent
        prefs = getSharedPreferences("UserChoice", MODE_PRIVATE);
        // A one-element array lets the click lambda below replace the key, since lambdas may only
        // capture effectively final locals. The "selection" extra wins; when it is absent the
        // saved flags decide, e.g. gdriveSelected true gives "gdrive". getSelectedHostKey never
        // returns null, so after this step the key is always set.
        final String[] selection = {getIntent().getStringExtra("selection")};

        if (selection[0] == null) {
            selection[0] = getSelectedHostKey();
        }
        reviewManager = ReviewManagerFactory.create(getApplicationContext());
        // Runs on every onCreate; see requestInAppReview for what happens on success or failure.
        requestInAppReview();
        EdgeToEdge.enable(this);

        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!isNightMode);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        binding= ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        String currentDate = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        // The title joins a fixed label with the current four-digit year, formatted in the default
        // locale.
        setTitle("Grade 9 Gauteng"+ " - " + currentDate);
        setSupportActionBar(toolbar);

        // Edge-safe padding
        View root = findViewById(R.id.main);

        // Pads the root by the system and navigation bar insets on the sides and bottom but keeps
        // its top at 0; the status bar height goes to the app bar's top padding instead, so the
        // bar's background reaches under the status bar while its content sits below it.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars());
            v.setPadding(bars.left, 0, bars.right, bars.bottom);

            AppBarLayout appBar = findViewById(R.id.app_bar);
            if (appBar != null) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // Keeps the app bar's existing bottom padding and replaces only left, top and
                // right.
                appBar.setPadding(statusBars.left, statusBars.top, statusBars.right, appBar.getPaddingBottom());
            }
            return WindowInsetsCompat.CONSUMED;
        });
        // Keep the ad container above the system bars by using the bottom inset as its bottom margin
        View adRoot = findViewById(R.id.adContainer);
        if (adRoot != null) {
            ViewCompat.setOnApplyWindowInsetsListener(adRoot, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The cast requires the container's parent to supply margin layout params; another
                // parent layout type would throw ClassCastException here.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.bottomMargin = bars.bottom; // respect gesture area
                v.setLayoutParams(lp);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Same view as adRoot above, but used without a null check, so the layout must contain
        // adContainer for post and loadAdaptiveBanner to work.
        adContainer = findViewById(R.id.adContainer);

        // Load the banner after layout pass
        adContainer.post(this::loadAdaptiveBanner);
        EditText searchEditText = findViewById(R.id.search_edit_text);
        // Registered before the adapter is assigned further down, so the null check covers text
        // changes that arrive first; each change refilters with the full current text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter the list based on the search text
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Load the banner ad
        loadBannerAd();

        // Handle back button
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is enabled from the start, so every back press shows the exit
                // dialog instead of closing the activity directly.
                showExitDialog();
            }
        };
        // Passing the activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // Initialize papers using StudyItem
        StudyItem[] studyItems = new StudyItem[]{
                new StudyItem("Grade 7 to 9 Study Guides", "https://papers.example/Grade%207-9%20Study%20Guides/", "https://drive.google.com/drive/folders/1U8Nmlst4Io5Qc3Uf7OVQ_QB1Y9OBtODl?usp=sharing"),
                new StudyItem("Study Guides RSA", "https://papers.example/Grade%209%20SA%20Papers/%23Study%20Guides/", "https://drive.google.com/drive/folders/1U8Nmlst4Io5Qc3Uf7OVQ_QB1Y9OBtODl?usp=sharing"),
                new StudyItem("Study Guides GP", "https://papers.example/3.Gauteng%20Server/Gr09/%23Study%20Guides/","https://drive.google.com/drive/folders/1BVp94lsgINBKmV8YmM9qFhqhFdeWF_Vw?usp=drive_link"),
                new StudyItem("Afrikaans - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Afrikaans/", "https://drive.google.com/drive/folders/1BLir-oAAT00YkmAqewFAiXJKBSicG3j9?usp=drive_link"),
                new StudyItem("Creative Arts - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Creative%20Arts/", "https://drive.google.com/drive/folders/1_0dM9l600137mWxPGgFas4pshVWOMo02?usp=drive_link"),
                new StudyItem("Economic and Management Sciences - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Economic%20and%20Management%20Sciences/", "https://drive.google.com/drive/folders/1BYH4TMXxNQV3OLa-_I-_fDizpLKWBHIg?usp=drive_link"),
                new StudyItem("English - GP", "https://papers.example/3.Gauteng%20Server/Gr09/English%20%28FAL%29/", "https://drive.google.com/drive/folders/1BWFwIjSoK4OZavvYCn_K29-X6h5Lv6t9?usp=drive_link"),
                new StudyItem("Geography - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Geography/", "https://drive.google.com/drive/folders/1BkM4CnHSrKUjnuoYQG_OZ_p2IEH8LnTY?usp=drive_link"),
                new StudyItem("History - GP", "https://papers.example/3.Gauteng%20Server/Gr09/History/", "https://drive.google.com/drive/folders/1BYJKH-0DrPOu5tP5ZsiyudVOhyVPfgvi?usp=drive_link"),
                new StudyItem("IsiZulu - GP", "https://papers.example/3.Gauteng%20Server/Gr09/IsiZulu/", "https://drive.google.com/drive/folders/1xBycFNAjfVbkPf-NJFuColV2Qbbbk8Co?usp=drive_link"),
                new StudyItem("Life Orientation - GP", "https://papers.example/3.Gauteng%20Server/Gr09/LO/", "https://drive.google.com/drive/folders/1BluEsCQqLvcaxoVBN4wZ5ORhlixqYGSE?usp=drive_link"),
                new StudyItem("Mathematics - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Mathematics/", "https://drive.google.com/drive/folders/1C84Fh3pkLxohFppFRBtx30rfxjzAEgt8?usp=drive_link"),
                new StudyItem("Natural Sciences - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Natural%20Sciences/", "https://drive.google.com/drive/folders/1CrUKAprF-hrN3fk6q0x0vDewiDXc4jZW?usp=drive_link"),
                new StudyItem("Setswana - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Setswana/", "https://drive.google.com/drive/folders/1c0yoyKYtNC-JAY1FUOglhSMxkKjkVjX8?usp=drive_link"),
                new StudyItem("Social Sciences - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Social%20Sciences/", "https://drive.google.com/drive/folders/1MklnobYYH_0Up44Da0Qd5RABUz5zC9Nx?usp=drive_link"),
                new StudyItem("Technology - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Technology/", "https://drive.google.com/drive/folders/1Mn4V7fRtfezm-Ssfb3KEzkVfEZtgc1f2?usp=drive_link"),
                new StudyItem("Visual Arts - GP", "https://papers.example/3.Gauteng%20Server/Gr09/Visual%20Arts/", "https://drive.google.com/drive/folders/1yOKEB5D1uvJvbq4hx_vpL2zuKkKHrZ2D?usp=drive_link")
        };
        // Copied into a mutable ArrayList because Arrays.asList returns a fixed-size view of the
        // array.
        papers = new ArrayList<>(Arrays.asList(studyItems));

        // Initialize the adapter
        adapter = new SearchableListAdapter(this, papers);
        // The same adapter instance is the one the search watcher filters.
        binding.listView.setAdapter(adapter);
        binding.listView.setClickable(true);

        // Handle list item click with startActivity
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            // The navigation runs inside the callback given to showAdThen, so nothing starts until
            // that helper invokes it.
            showAdThen(() -> {
                // Offline taps go to NoInternet with the host key and, when the item exists, the
                // same three extras as the online path, then return before any viewer is chosen.
                if (!isNetworkAvailable()) {
                    // ListView positions index the adapter, so the item is taken from the adapter
                    // rather than from papers.
                    StudyItem selectedItem = adapter.getItem(position);
                    Intent offlineIntent = new Intent(MainActivity.this, NoInternet.class);
                    offlineIntent.putExtra("selection", selection[0]);
                    if (selectedItem != null) {
                        offlineIntent.putExtra("name", selectedItem.getTitle());
                        offlineIntent.putExtra("server", selectedItem.getServerUrl());
                        offlineIntent.putExtra("gdrive", selectedItem.getDriveUrl());
                    }
                    startActivity(offlineIntent);
                    Toast.makeText(MainActivity.this, "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
                    return;
                }
                StudyItem selectedItem = adapter.getItem(position);
                Intent intent;

                // Refills the key only if it is null; since onCreate already filled it, equals
                // below does not throw.
                if (selection[0] == null) {
                    selection[0] = getSelectedHostKey();
                }
                // Only "gdrive" picks the drive viewer; "server", "api" and the fallback error
                // text all open HostServerWebview.
                if (selection[0].equals("gdrive")) {
                    intent = new Intent(MainActivity.this, HostDriveWebview.class);
                } else {
                    intent = new Intent(MainActivity.this, HostServerWebview.class);
                }
                // The extra keys follow the StudyItem getters: the title goes under "name",
                // getServerUrl under "server" and getDriveUrl under "gdrive". The offline branch
                // above uses the same keys.
                intent.putExtra("name", selectedItem.getTitle());
                intent.putExtra("server", selectedItem.getServerUrl());
                intent.putExtra("gdrive", selectedItem.getDriveUrl());
                startActivity(intent);
            });
        });
    }

    /**
     * Asks the review service for a ReviewInfo asynchronously and, only when that succeeds,
     * launches the flow on this activity; both failure listeners do nothing, so a failed request
     * leaves the screen unchanged.
     */
    private void requestInAppReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();

                reviewManager.launchReviewFlow(MainActivity.this, reviewInfo).addOnFailureListener(e -> {
                    // optional: log or ignore
                }).addOnCompleteListener(launchTask -> {
                    // The review flow has finished (user may or may not have submitted feedback)
                    // No further action needed here
                });
            }
        }).addOnFailureListener(e -> {
            // Optional: log failure to request review info
        });
    }
    /**
     * Assigned once in onCreate from the fixed StudyItem array and handed to the adapter.
     */
    private ArrayList<StudyItem> papers;

    /**
     * Null until the list is built in onCreate, which is why the search watcher checks it before
     * filtering.
     */
    private SearchableListAdapter adapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Assign the menu to the class-level variable
        this.menu = menu;

        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the about_dialog and downloads ids and returns true for each; any other item
        // goes to the superclass.
        if (item.getItemId() == R.id.about_dialog) {
            showAboutDialog();
            return true;
        }
        if (item.getItemId() == R.id.downloads) {
            // Leaving this activity running keeps it under Downloads, so back from Downloads
            // returns to the list.
            Intent intent = new Intent(this, Downloads.class);
            startActivity(intent); // don't call finish()
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes all three host flags; afterwards getSelectedHostName and getSelectedHostKey fall
     * through to their error text until a new choice is saved. apply writes to disk in the
     * background, but the in-memory preferences show the removal at once.
     */
    private void clearSelection() {
        SharedPreferences prefs = getSharedPreferences("UserChoice", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("gdriveSelected");
        editor.remove("serverSelected");
        editor.remove("ApiSelected");
        editor.apply();
    }

    /**
     * Clears first so the chooser opens with no saved host.
     */
    private void clearSelectionAndNavigate() {
        // Clear the selection
        clearSelection();

        // Navigate to the server choice activity
        openServerChoice();
    }



    /**
     * Checks the flags in a fixed order, so if more than one is true the first wins: gdrive over
     * server over API. With none set, e.g. right after clearSelection, it returns the error text.
     */
    private String getSelectedHostName() {
        boolean gdriveSelected = prefs.getBoolean("gdriveSelected", false);
        boolean serverSelected = prefs.getBoolean("serverSelected", false);
        boolean apiSelected = prefs.getBoolean("ApiSelected", false);
        if (gdriveSelected) {
            return "Google Drive";
        } else if (serverSelected) {
            return "Web Server";
        } else if (apiSelected) {
            return "Rest API's";
        } else {
            return "Error! Re-Select Server";
        }
    }
    /**
     * Same order as getSelectedHostName but returns the short key compared in the list click
     * handler; with nothing set the error text is returned as the key, so the result is never
     * null.
     */
    private String getSelectedHostKey() {
        boolean gdriveSelected = prefs.getBoolean("gdriveSelected", false);
        boolean serverSelected = prefs.getBoolean("serverSelected", false);
        boolean apiSelected = prefs.getBoolean("ApiSelected", false);
        if (gdriveSelected) {
            return "gdrive";
        } else if (serverSelected) {
            return "server";
        } else if (apiSelected) {
            return "api";
        } else {
            return "Error! Re-Select Server";
        }
    }
    /**
     * Returns true only when an active network exists and declares NET_CAPABILITY_INTERNET; a
     * missing service, no active network or null capabilities all give false. The capability
     * states the network should reach the internet, not that a connection was validated.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return false;
    }
    private boolean isSamsungDevice() {
        // Lower-cases the manufacturer and matches by substring, so case differences and longer
        // manufacturer strings containing the fixed text still count.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("samsung");
    }
    /**
     * Runs from the post in onCreate. Each call replaces whatever the container holds with a new
     * AdView, then waits for a global layout so the container has a real width before the ad size
     * is chosen.
     */
    private void loadAdaptiveBanner() {
        // Create the banner and add it first
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Compute the width once it is a child (has a valid width on screen)
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // Removed first so the size is computed and the ad requested only once, although
                // global layout fires on every later layout pass.
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int widthPx = adContainer.getWidth();
                float density = getResources().getDisplayMetrics().density;
                // Converts pixels to dp with truncation: a 1080 px wide container at density 2.75
                // gives 392 dp, the width passed to the adaptive size.
                int adWidthDp = (int) (widthPx / density);

                // The anchored adaptive size picks a banner height suited to that width in the
                // current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidthDp);
                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Size the container after the ad has its height
                adView.post(new Runnable() {
                    @Override public void run() {
                        int heightPx = adView.getAdSize().getHeightInPixels(getApplicationContext());
                        adContainer.getLayoutParams().height = heightPx;
                        adContainer.requestLayout();
                    }
                });
            }
        });
    }
    private void openServerChoice() {
        Intent intent = new Intent(this, ServerChoiceActivity.class);
        // CLEAR_TOP removes activities above an existing ServerChoiceActivity in the task, and
        // finish closes this screen so back does not return to a list whose host was cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish(); // Close the current activity
    }
    /**
     * Builds a new Dialog on every call from R.layout.mydialog; the button and switch handlers
     * close over this dialog so each can dismiss it.
     */
    public void showAboutDialog() {
        // Create a new dialog object
        Dialog dialog = new Dialog(this);
        // Set the dialog description
        dialog.setContentView(R.layout.mydialog);
        TextView whatsNewTitle = dialog.findViewById(R.id.window_title);
        TextView versionText = dialog.findViewById(R.id.hosttext);
        TextView features = dialog.findViewById(R.id.features);
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        TextView settingsTitle = dialog.findViewById(R.id.window_title2);
        TextView selectedHostText = dialog.findViewById(R.id.hosttext2);

        SwitchMaterial darkSwitch = dialog.findViewById(R.id.dark_switch2);
        TextView changeServerTitle = dialog.findViewById(R.id.window_title3);
        Button bugReportButton = dialog.findViewById(R.id.mail);
        Button playStoreButton = dialog.findViewById(R.id.gplay);
        Button disclaimerButton = dialog.findViewById(R.id.click);
        Button changeServerButton = dialog.findViewById(R.id.mail2);

        SpannableString text = new SpannableString("What's New?");
        // Each heading is underlined across its whole length with flags 0.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        whatsNewTitle.setText(text);

        SpannableString settings = new SpannableString("Settings:");
        settings.setSpan(new UnderlineSpan(), 0, settings.length(), 0);
        settingsTitle.setText(settings);

        SpannableString changeFileServer = new SpannableString("Change File Server");
        changeFileServer.setSpan(new UnderlineSpan(), 0, changeFileServer.length(), 0);
        changeServerTitle.setText(changeFileServer);

        // If the package lookup fails the stack trace is printed and the version view keeps its
        // layout text.
        try {
            versionText.setText("\nVersion v"
                    + getPackageManager().getPackageInfo(appPackageName, 0).versionName
                    + "\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        String papertype= getString(R.string.papertype);
        String currentDate = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        int currentYear = Integer.parseInt(currentDate);
        // Create a StringBuilder to build the features text
        StringBuilder featuresText = new StringBuilder();
        // With current year Y the list names Y, Y-1 and Y-2, each followed by the paper type
        // string from resources.
        featuresText.append("\u2b50" + currentYear + " " + papertype + " Papers Added\n");
        featuresText.append("\u2b50" + (currentYear - 1) + " " + papertype + " Papers Added\n");
        featuresText.append("\u2b50" + (currentYear - 2) + " " + papertype + " Papers Added\n");

// Append other features
        featuresText.append("\n\u2b50Save Papers In App");
        featuresText.append("\n\u2b50Download Papers In Bulk");
        featuresText.append("\n\u2b50PDF Previews In Server");
        featuresText.append("\n\u2b50Partial Cache Support In Server");
        featuresText.append("\n\u21aa Saves Data Usage");
// Set the built text to the features TextView
        features.setText(featuresText.toString());

        // Check if the device is running Android 15 (API level 35) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

        // Set the initial state of the switch based on the saved theme preference
        darkSwitch.setChecked(isNightModeEnabled());

        // Handle the switch toggle
        darkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // On API 35 and above a toggle saves the choice, sets the app-wide night mode,
            // dismisses the dialog and restarts this activity.
            if (isChecked) {
                setNightModeEnabled(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                setNightModeEnabled(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // Restart the activity to apply the new theme
            dialog.dismiss();
            finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // The restart reuses getIntent(), so the "selection" extra from the first launch
                // reaches the new instance as well.
                startActivity(getIntent(), options.toBundle());
            }else {
                // For older versions, use startActivity and overridePendingTransition
                startActivity(getIntent());
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }else if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // Set the initial state of the switch based on the saved theme preference
        darkSwitch.setChecked(isNightModeEnabled());

        // Handle the switch toggle
        darkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // On lower API levels the toggle saves and sets the default night mode without a
            // manual restart; AppCompat recreates started activities itself when the default mode
            // changes.
            if (isChecked) {
                setNightModeEnabled(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                applyNightMode(isChecked);

            } else{
                setNightModeEnabled(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            }
            dialog.dismiss();

        });

    }else{
        darkSwitch.setEnabled(false);
    }
        // Clears the saved host, opens the server chooser and finishes this activity, then
        // dismisses the dialog.
        changeServerButton.setOnClickListener(v -> {
            clearSelection();
            clearSelectionAndNavigate();
            dialog.dismiss();
        });

        // Puts the paper type, version and current host name in the subject, and device maker,
        // model, Android release and API level in the body.
        bugReportButton.setOnClickListener(v -> {

            String versionName = "";
            try {
                versionName = "v"
                        + getPackageManager().getPackageInfo(appPackageName, 0).versionName;
                versionText.setText(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String model = Build.MODEL;
            String manufacture = Build.MANUFACTURER;
            String release = Build.VERSION.RELEASE;
            int sdk = Build.VERSION.SDK_INT;

            // Create an intent to send an email
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI limits matching apps to mail handlers;
            // recipient, subject and body travel as extras.
            sendIntent.setData(Uri.parse("mailto:")); // Use setData for email intent
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report( " + papertype + " " + versionName + " - Host: " + getSelectedHostName() + ")");
            String emailBody = "Device: " + manufacture + " " + model + "\n" +
                    "Android Version: " + release + "(API: " + sdk + ")\n\n" +
                    "What error would you like to report?\n" +
                    "Please be as detailed as possible and include screenshots!\n\n" +
                    "If you don't follow the instructions above then we'll not reply.\n\n" +
                    "Type here: ";

            sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            dialog.dismiss();
            // With no matching mail handler, startActivity would throw ActivityNotFoundException;
            // here the tap only closes the dialog.
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            }


        });


        // On devices that match isSamsungDevice the store button is hidden and gets no listener.
        if (isSamsungDevice()) {
            playStoreButton.setVisibility(View.GONE);
        } else {
            playStoreButton.setOnClickListener(v -> {

                // Dismisses first, then opens a fixed store collection link with ACTION_VIEW.
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM4ChkKEzU1ODkzMDQ1MjgxNDcwNDI2OTYQCBgDEhkKEzU1ODkzMDQ1MjgxNDcwNDI2OTYQCBgDGAA%3D:S:ANO1ljJuUmA&gsr=CjuKAzgKGQoTNTU4OTMwNDUyODE0NzA0MjY5NhAIGAMSGQoTNTU4OTMwNDUyODE0NzA0MjY5NhAIGAMYAA%3D%3D:S:ANO1ljLMszA"));
                startActivity(intent);

            });
        }

        disclaimerButton.setOnClickListener(v -> {

            // The dialog is not dismissed, so it is still showing when the user returns from
            // Disclaimer.
            Intent intent = new Intent(MainActivity.this, Disclaimer.class);
            startActivity(intent);

        });


        // display dialog
        dialog.show();
        // Filled after show from the current flags, so it reflects the host saved at the time the
        // dialog opened.
        String selectedHost = getSelectedHostName();
        selectedHostText.setText("Currently Selected: "+selectedHost);
    }

    @Override
    public void onDestroy() {

        // Destroys the AdView before super.onDestroy while the activity is still valid; adView
        // stays null if the banner was never created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the ad before the activity pauses; onResume resumes it only after super.onResume,
        // mirroring that order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
