/*
 * Base activity that puts an occasional interstitial ad in front of user actions, manages a banner
 * shown inside an exit dialog, and stores a night-mode switch. showAdThen counts clicks. Below the
 * current threshold it runs the action and starts another interstitial load. At the threshold it
 * shows a blocking dialog, waits, and shows the ad if loadInterstitialAd's callback has filled
 * interstitialAd. AdCallback clears that field and reloads when the ad is dismissed. loadBannerAd
 * builds a fresh AdView whose listener sets bannerReady, which showExitDialog reads to decide
 * whether to embed the banner.
 */
package app.pdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.brarenor.lebcity.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class BaseAdActivity extends AppCompatActivity {
    private Dialog loadingDialog;
    public AdView bannerAd;

    /**
     * Set by the load callbacks in loadInterstitialAd and cleared by AdCallback after dismissal;
     * null means no ad is ready to show.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Clicks since the last threshold was reached; reset to zero after every threshold check,
     * whether or not an ad was shown.
     */
    protected int clickCount = 0;
    /**
     * Index into adThresholds that selects how many clicks are needed next; it only advances after
     * an ad is actually shown.
     */
    private int thresholdIndex = 0;
    private final int[] adThresholds = {3, 5};

    /**
     * True only after the latest banner request succeeded; a failed load sets it back to false.
     */
    public boolean bannerReady = false;

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // A new non-cancelable dialog is built each time, so the user cannot dismiss it during the
        // delay in showAdThen.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }


    /**
     * Runs callback for each click unless the activity is finishing or destroyed; at each
     * threshold it also tries the interstitial ad first.
     */
    public void showAdThen(final Callback callback) {
        // Returns without running the callback, so a click on a closing activity does nothing at
        // all.
        if (isFinishing() || isDestroyed()) return;

        clickCount++;
        if (clickCount >= adThresholds[thresholdIndex]) {
            showLoadingDialog();

            // Waits 1000 ms behind the loading dialog, giving a pending load time to finish before
            // interstitialAd is checked.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (interstitialAd != null) {
                    dismissLoadingDialog();
                    // Attached before show so that dismissal clears and reloads the ad through
                    // AdCallback.
                    interstitialAd.setFullScreenContentCallback(new AdCallback(this, callback));
                    // The action runs first and the ad then covers it, which is why AdCallback
                    // never runs it a second time.
                    callback.run();
                    interstitialAd.show(this);
                    // With thresholds {3, 5}, the first attempt comes on click 3 and the next after
                    // 5 more clicks.
                    clickCount = 0;
                    // Cycles 0, 1, 0, and so on: with two thresholds the modulo wraps index 1 back
                    // to 0, so the required clicks alternate between 3 and 5.
                    thresholdIndex = (thresholdIndex + 1) % adThresholds.length;
                } else {
                    dismissLoadingDialog();
                    callback.run();
                    // No ad yet: the same threshold is tried again, with loads started by the
                    // clicks in between.
                    clickCount = 0;
                }
            }, 1000);
        } else {
            callback.run();
            // Every click below the threshold starts a new load request, so an ad has several
            // chances to arrive before the threshold is reached.
            loadInterstitialAd();
        }
    }
    
    public boolean isNightModeEnabled() {
        // Uses the same preferences file and key as setNightModeEnabled; returns false when
        // nothing was stored.
        SharedPreferences prefs = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        return prefs.getBoolean("night_mode_enabled", false);
    }
    
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded ad, or null after a failure, lands in interstitialAd, which showAdThen checks.
        InterstitialAd.load(
                getApplicationContext(),
                getString(R.string.reward_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        Log.d("DEBUG", "Ad Failed to Load: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.d("DEBUG", "Ad Loaded Successfully");
                    }
                }
        );
    }

    public void loadBannerAd() {
        // An AdView can have only one parent, so the previous banner is detached from whatever
        // held it before it is replaced.
        if (bannerAd != null && bannerAd.getParent() != null) {
            ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
        }

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // showExitDialog reads this flag; after a failure the exit dialog hides its banner
                // area.
                bannerReady = false;
            }

            @Override
            public void onAdLoaded() {
                bannerReady = true;
            }
        });
    }
    
    public void setNightModeEnabled(boolean enabled) {
        SharedPreferences prefs = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("night_mode_enabled", enabled);
        editor.apply();
    }

    public void showExitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_choice, null);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        FrameLayout bannerContainer = view.findViewById(R.id.bannerAdContainer);

        // The banner is embedded only when the last load succeeded. Detaching it from any earlier
        // container first avoids the exception Android raises when a view that already has a
        // parent is added again.
        if (bannerReady && bannerAd != null) {
            if (bannerAd.getParent() != null) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd);
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        view.findViewById(R.id.exitBtn).setOnClickListener(v -> {
            dialog.dismiss();
            // finishAffinity closes this task's activities before System.exit ends the process.
            finishAffinity();
            System.exit(0);
        });
        
        view.findViewById(R.id.loadReportsBtn).setOnClickListener(v -> {
            dialog.dismiss();
            // Requests a new banner so that a later exit dialog can show it once it has loaded.
            loadBannerAd();
        });


        dialog.show();
    }

    public void applyNightMode(boolean isChecked) {
        if (isChecked) {
            setNightModeEnabled(true);
            // setDefaultNightMode applies to the whole app, while the saved flag lets
            // isNightModeEnabled report the choice later.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            setNightModeEnabled(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

}
