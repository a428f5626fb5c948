/*
 * Hosts a WebView that loads the page named by the "server" intent extra and turns the page's PDF
 * links into single and bulk downloads. PdfWebViewClient calls back into this activity for errors,
 * titles and per-file actions, and those actions pass through showAdThenRun before downloadPdf
 * runs. Bulk work starts from the floating button: showWatchAdDialog leads to a rewarded ad,
 * BulkDownloadCallback then calls startBulkDownload, and that method fills pdfUrls from the page
 * and lets the user pick downloadAllToDevice or saveAllInApp. Network transfers run on one-off
 * single-thread executors, and every view change is posted back to the main looper. The ad
 * objects, the error panel and pdfUrls are fields shared by these paths.
 */
package com.brarenor.lebcity;

import app.pdf.Callback;

import databinding.HostServerWebviewBinding;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class HostServerWebview extends AppCompatActivity {
    public WebView webView;
    TextView helpLabel;
    ImageButton closeButton;
    /**
     * Main-thread handler that downloadBytes and PdfWebViewClient use to post work onto the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    HostServerWebviewBinding binding;
    /**
     * Counts showAdThenRun calls; only every third call may show the interstitial.
     */
    private int adCounter = 0;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * PDF links collected by startBulkDownload. The list is cleared and refilled on every bulk
     * request, and both bulk runners copy it before they start.
     */
    private List<String> pdfUrls = new ArrayList<>();
    private ExtendedFloatingActionButton downloadFab;
    private TextView errorTitleView;
    private TextView errorMessageView;
    private TextView errorHintView;
    private LinearLayout errorLayout;
    /**
     * Endless fade run on the error title while the error panel is visible; it is built in
     * onCreate.
     */
    private Animation blinkAnimation;
    /**
     * Enabled only while an error is shown: onPageFinished turns it off and showLoadError turns it
     * back on.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * Null until a load succeeds and again after each show, so callers check it before use.
     */
    private InterstitialAd interstitialAd;
    private SharedPreferences userChoicePrefs;
    /**
     * Set by loadRewardedAd on success and cleared on load failure or after each show, so null
     * means no ad is ready.
     */
    private RewardedAd rewardedAd;

    /**
     * Downloads every collected PDF one after another on a background thread and writes each one
     * into private app storage. A counting progress dialog tracks the batch, and a toast and a
     * notification close it.
     */
    private void saveAllInApp() {
        // A copy, so a later bulk request that refills pdfUrls does not change this run's list.
        List<String> pdfUrls = new ArrayList<>(this.pdfUrls);
        // Each batch gets a new executor, and its single thread handles the URLs in list order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);

        ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
        TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
        TextView progressText = progressDialog.findViewById(R.id.progressText);
        TextView progressCount = progressDialog.findViewById(R.id.progressCount);
        Button dismissButton = progressDialog.findViewById(R.id.dismissButton);

        // The bar counts files, not bytes: with 4 URLs its maximum is 4, and it moves one step per
        // file.
        progressBar.setMax(pdfUrls.size());
        progressText.setText("Saving...");
        progressCount.setText("(0/" + pdfUrls.size() + ")");

        // The dismiss button stays hidden until the final post reveals it, so the dialog offers no
        // close button while the batch runs.
        dismissButton.setVisibility(View.GONE);

        progressDialog.show();

        dismissButton.setOnClickListener(v -> progressDialog.dismiss());

        executor.execute(() -> {
            // Any failed download or write clears this flag, and the flag picks the closing toast;
            // the loop still goes on past failures.
            boolean allSaved = true;
            for (int i = 0; i < pdfUrls.size(); i++) {
                String pdfUrl = pdfUrls.get(i);
                // The stored name is the URL's last path segment. Two URLs that end in the same
                // segment therefore write the same private file, and the later one replaces the
                // earlier.
                String fileName = Uri.parse(pdfUrl).getLastPathSegment();

                byte[] bytes = downloadBytes(pdfUrl, null, null); // Don't update progress here
                if (bytes != null) {
                    if (!trySaveFileToAppStorage(bytes, fileName)) {
                        allSaved = false;
                    }
                } else {
                    Log.e("SaveInApp", "Failed to download content from URL: " + pdfUrl);
                    allSaved = false;
                }

                // The final copy of i lets the posted lambda see this iteration's count.
                final int progress = i + 1;
                handler.post(() -> {
                    progressBar.setProgress(progress);
                    // The percent is derived per file: after 2 of 3 files it is 2/3*100 = 66.67,
                    // which is truncated to 66.
                    int percentage = (int) ((float) progress / pdfUrls.size() * 100);
                    progressPercentage.setText(percentage + "%");
                    progressText.setText("Saving...");
                    progressCount.setText("(" + progress + "/" + pdfUrls.size() + ")");
                });
            }

            // The value is copied into an effectively final local so the posted lambda can read
            // it.
            boolean finalAllSaved = allSaved;
            // This task is posted on the same main-looper handler after all the progress posts, so
            // it runs after the last progress update.
            handler.post(() -> {
                progressText.setText("Save Complete!");
                dismissButton.setVisibility(View.VISIBLE);
                if (finalAllSaved) {
                    Toast.makeText(getApplicationContext(), "All files saved to app storage", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Some files failed to save", Toast.LENGTH_LONG).show();
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String channelId = "bulk_save_channel";
                String description = "Notifications for bulk saves";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Notification channels exist only from API 26. Creating the same channel id again
                // on a later batch keeps the existing channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, "Bulk Save Notifications", importance);
                    channel.setDescription(description);
                    notificationManager.createNotificationChannel(channel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Bulk Save Complete")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                // Id 2 is used only by this bulk-save notice, so a later batch replaces the
                // earlier one.
                notificationManager.notify(2, builder.build());
            });
        });
        // shutdown lets the queued task finish and then ends the thread; it does not block the
        // caller.
        executor.shutdown();
    }

    /**
     * Writes one file into private app storage and reports the outcome with a toast; downloadPdf
     * calls it from its main-thread callback. MODE_PRIVATE without append replaces any file of the
     * same name.
     */
    private void saveFileToAppStorage(byte[] bytes, String fileName) {
        try {
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
            Toast.makeText(getApplicationContext(), "File saved to app storage", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to save file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does the same write as saveFileToAppStorage but stays silent and returns success. The bulk
     * worker thread uses it to tally results instead of showing a toast per file.
     */
    private boolean trySaveFileToAppStorage(byte[] bytes, String fileName) {
        try {
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes);
            fos.close();
            return true;  // Return true on success
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SaveToInternalStorage", "Failed to save file: " + fileName, e);
            return false;  // Return false on failure
        }
    }

    /**
     * Reads the whole response body into memory with a blocking GET, so callers run it off the
     * main thread. Progress goes to the optional bar and label through mainHandler, and passing
     * nulls turns that off. Returns null on any IOException, including HTTP error statuses,
     * because those make getInputStream throw.
     */
    public byte[] downloadBytes(String url, ProgressBar progressBar, TextView progressPercentage) {
        try {
            URL website = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) website.openConnection();
            connection.setRequestMethod("GET");

            // The length is -1 when the server sends none, which turns off the progress updates
            // below.
            int fileSize = connection.getContentLength();

            InputStream input = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            long total = 0;
            int count;
            // read returns -1 at end of stream; each pass appends up to 1024 bytes to the
            // in-memory buffer.
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileSize > 0) {  // only update progress if we know the file size
                    // Example: 512 of 2048 bytes read gives 512*100/2048 = 25. total is a long, so
                    // the multiplication is done in long arithmetic before the cast.
                    final int progress = (int) (total * 100 / fileSize);
                    if (progressBar != null && progressPercentage != null) { // only update progress bar if not null
                        // One post is made per chunk, and each post carries its own final progress
                        // value.
                        mainHandler.post(() -> {
                            progressBar.setProgress(progress);
                            progressPercentage.setText(progress + "%");
                        });
                    }
                }
                output.write(data, 0, count);
            }
            output.flush();
            input.close();
            connection.disconnect();

            return output.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the theme choice that isNightModeEnabled reads back in the next onCreate.
     */
    private void setNightModePref(boolean nightMode) {
        SharedPreferences prefs = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("night_mode_enabled", nightMode);
        editor.apply();
    }

    /**
     * First step of the bulk flow: asks before showing the rewarded ad. If no ad is loaded yet,
     * the user is told and a new load starts, so a later tap can succeed.
     */
    private void showWatchAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("Bulk Download");
        builder.setIcon(R.drawable.ic_help);
        builder.setMessage("Watch full ad to download all of the pdf files at once?");
        builder.setPositiveButton("Watch Ad", (dialog, which) -> {
            if (rewardedAd != null) {
                showRewardedAd();
            } else {
                Toast.makeText(this, "Ad not ready yet. Please try again.", Toast.LENGTH_SHORT).show();
                loadRewardedAd(); // Try loading again
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Lets the user pick a target for the collected pdfUrls. The dialog is built inside a
     * main-looper post, so it is created on the UI thread whichever thread calls this.
     */
    private void showDownloadOptions() {
        Log.d("BulkDownload", "Attempting to show download options");
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d("BulkDownload", "Inside Handler.post");
            AlertDialog.Builder builder = new AlertDialog.Builder(HostServerWebview.this, R.style.AlertDialogCustom);
            builder.setTitle("Bulk Download");
            builder.setMessage("Do you want to download to your device or save in the app?");

            // The negative button is the device choice and the positive button is the in-app
            // choice.
            builder.setNegativeButton("Download to Device", (dialog, which) -> {
                Log.d("BulkDownload", "Download to Device selected");
                downloadAllToDevice();
            });

            builder.setPositiveButton("Save in App", (dialog, which) -> {
                Log.d("BulkDownload", "Save in App selected");
                saveAllInApp();
            });

            Dialog dialog = builder.create();
            dialog.setOnShowListener(d -> Log.d("BulkDownload", "Dialog shown"));
            dialog.setOnDismissListener(d -> Log.d("BulkDownload", "Dialog dismissed"));
            Log.d("BulkDownload", "Dialog.show() called");
            dialog.show();
        });
    }

    /**
     * Stores the choice and sets the app-wide default night mode. onCreate calls it before
     * super.onCreate so the mode is set before the layout is inflated.
     */
    private void applyNightMode(boolean nightMode) {
        if (nightMode) {
            setNightModePref(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // night mode on
        } else {
            setNightModePref(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // night mode off
        }
    }

    /**
     * Collects into pdfUrls every link on the current page whose href ends in .pdf, ignoring case,
     * then offers the download choices, or shows a toast when none are found. Links with a query
     * or fragment after .pdf do not match. Duplicate links are kept, so the same file can be
     * fetched twice.
     */
    final void startBulkDownload() {
        Log.d("BulkDownload", "Starting bulk download");
        webView.evaluateJavascript("(function() {" +
                "var links = document.getElementsByTagName('a');" +
                "var pdfLinks = [];" +
                "for (var i = 0; i < links.length; i++) {" +
                "    if (links[i].href.toLowerCase().endsWith('.pdf')) {" +
                "        pdfLinks.push(links[i].href);" +
                "    }" +
                "}" +
                "return pdfLinks;" +
                "})();", value -> {
            // evaluateJavascript returns the script's array as JSON text. If parsing fails,
            // pdfUrls keeps its old contents and nothing is shown.
            try {
                JSONArray jsonArray = new JSONArray(value);
                pdfUrls.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    pdfUrls.add(jsonArray.getString(i));
                }
                // The choice dialog or the none-found toast is chosen from the list that was just
                // refilled.
                runOnUiThread(() -> {
                    if (!pdfUrls.isEmpty()) {
                        showDownloadOptions();
                    } else {
                        Toast.makeText(HostServerWebview.this, "No PDF files found", Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches one file with a byte-level progress dialog, then either saves it privately or puts
     * it in the public Downloads folder. The dialog is not cancelable, so it closes only through
     * the dismiss button shown at the end, or at once on the DownloadManager path.
     */
    final void downloadPdf(String pdfUrl, String fileName, boolean saveInApp) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);

        ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
        TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
        TextView progressText = progressDialog.findViewById(R.id.progressText);
        TextView progressCount = progressDialog.findViewById(R.id.progressCount);
        Button dismissButton = progressDialog.findViewById(R.id.dismissButton);

        progressDialog.show();

        progressText.setText(saveInApp ? "Saving in app..." : "Downloading...");
        // The count line shows the file name here instead of an n/total counter.
        progressCount.setText(fileName);

        dismissButton.setOnClickListener(v -> progressDialog.dismiss());

        dismissButton.setVisibility(View.GONE);

        executor.execute(() -> {
            // Runs on the executor thread; passing the bar and label makes downloadBytes post
            // percent updates.
            byte[] bytes = downloadBytes(pdfUrl, progressBar, progressPercentage);
            handler.post(() -> {
                if (bytes != null) {
                    if (saveInApp) {
                        saveFileToAppStorage(bytes, fileName);
                        progressText.setText("Save Completed!\nPDF in \"Saved\" In The App\n");
                    } else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // For Android versions below 11 (API level 30), use DownloadManager.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            DownloadManager dm = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                            dm.enqueue(request);
                            // The return leaves the posted lambda early, which skips the
                            // dismiss-button step below; the dialog is already closed.
                            progressDialog.dismiss();
                            return;
                        } else {
                            // For Android versions 11 (API level 30) and above, use MediaStore.
                            if (saveToDownloads(getApplicationContext(), bytes, fileName)) {
                                progressText.setText("Downloaded to device!");
                                notifyDownloadComplete(fileName);
                            } else {
                                progressText.setText("Download failed!");
                            }
                        }
                    }
                } else {
                    progressText.setText("Download failed!");
                    Toast.makeText(HostServerWebview.this, "Download Failed", Toast.LENGTH_LONG).show();
                }
                // Reached on every path except the DownloadManager one, giving the non-cancelable
                // dialog its only way out.
                dismissButton.setVisibility(View.VISIBLE);
            });
        });
        executor.shutdown();
    }

    /**
     * Writes the bytes as a new MediaStore Downloads entry under a name not yet taken there and
     * returns true on success. Below API 29 no entry is inserted, so uri stays null and the method
     * returns false.
     */
    public boolean saveToDownloads(Context context, byte[] bytes, String fileName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String directory = Environment.DIRECTORY_DOWNLOADS;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String nameWithoutExtension = fileName;
                // Splits at the last dot so only the final extension is kept: "a.b.pdf" becomes
                // "a.b" plus ".pdf".
                int dotIndex = fileName.lastIndexOf('.');
                if (dotIndex != -1) {
                    nameWithoutExtension = fileName.substring(0, dotIndex);
                }

                // Append " (n)" until the name is not taken in Downloads yet
                String candidateName = fileName;
                int copyNumber = 1;
                while (true) {
                    String[] projection = new String[]{MediaStore.Downloads.DISPLAY_NAME};
                    String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
                    String[] selectionArgs = new String[]{candidateName};
                    // Each pass queries Downloads for an entry with exactly the candidate name;
                    // any returned row means the name is taken.
                    Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    boolean fileExists = cursor != null && cursor.moveToFirst();

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (!fileExists) {
                        // fileName is replaced only here, so the inserted record uses the free
                        // name.
                        fileName = candidateName;
                        break;
                    }

                    // Example: with "report.pdf" and "report (1).pdf" both taken, the loop tries
                    // "report (1).pdf" and then settles on "report (2).pdf". A name without a dot
                    // becomes "notes (1)".
                    if (dotIndex == -1) {
                        candidateName = nameWithoutExtension + " (" + copyNumber + ")";
                    } else {
                        candidateName = nameWithoutExtension + " (" + copyNumber + ")" + fileName.substring(dotIndex);
                    }

                    copyNumber++;
                }
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            // RELATIVE_PATH places the entry in the shared Downloads folder.
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, directory);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            }
            // Both null results are turned into IOExceptions so the single catch below maps them
            // to false.
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            } else {
                OutputStream fos = resolver.openOutputStream(uri);
                if (fos == null) {
                    throw new IOException("Failed to get output stream.");
                } else {
                    fos.write(bytes);
                    fos.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts a completion notice naming the file on the "default" channel. Id 1 is also used by
     * downloadAllToDevice's notice, so either notice replaces the other if both are showing.
     */
    private void notifyDownloadComplete(String filename) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "default";
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = null;
        // Channels exist only from API 26; below that channel stays null, and the same version
        // test skips every channel step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(channelId, "Channel name", importance);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setDescription(description);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Download Complete")
                .setContentText(filename + " has been downloaded.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        notificationManager.notify(1, builder.build());
    }

    /**
     * Loads a rewarded ad.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so rewardedAd keeps its current value until one of the
        // callbacks below fires.
        RewardedAd.load(this,
                getString(R.string.banner_ad_rewarded),
                adRequest,
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // showWatchAdDialog and showRewardedAd treat this null as "not ready".
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                    }
                });
    }

    /**
     * Shows the rewarded ad; the bulk download starts once the reward is earned.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            // The content callback is attached before show, so a dismissal or a show failure
            // always clears the used ad and starts loading the next one.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // An ad can be shown only once, so it is dropped here and a new one is
                    // requested.
                    rewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    rewardedAd = null;
                    Toast.makeText(HostServerWebview.this, "Ad failed to show. Please try again.", Toast.LENGTH_SHORT).show();
                    Log.d("RewardedAd", "Ad failed to show. Please try again." + adError.getMessage());
                    loadRewardedAd();
                }
            });
            // Only an earned reward starts the bulk flow, through BulkDownloadCallback; closing
            // the ad early just triggers a reload.
            rewardedAd.show(this, new BulkDownloadCallback(this));
        } else {
            Toast.makeText(this, "Ad not ready yet. Loading...", Toast.LENGTH_SHORT).show();
            loadRewardedAd();
        }
    }

    /**
     * Capitalizes the first letter of each whitespace-separated word, lowercases the rest and
     * joins the words with single spaces, keeping one leading # as it is. Example: "#past   PAPERS
     * 2020" becomes "#Past Papers 2020". Empty words from leading whitespace are skipped, and an
     * empty input returns an empty string.
     */
    final String formatTitle(String originalTitle) {
        StringBuilder formattedTitle = new StringBuilder();
        if (originalTitle.startsWith("#")) {
            formattedTitle.append("#");
            originalTitle = originalTitle.substring(1);
        }
        String[] words = originalTitle.split("\\s+");

        for (String originalWord : words) {
            if (!originalWord.isEmpty()) {
                formattedTitle.append(originalWord.substring(0, 1).toUpperCase());
                formattedTitle.append(originalWord.substring(1).toLowerCase());
                formattedTitle.append(" ");
            }
        }

        return formattedTitle.toString().trim();
    }

    /**
     * Shows the download button only when the page has at least one link ending in .pdf, using the
     * same test as startBulkDownload. The script's result comes back as the text true or false,
     * and anything else, such as null, parses as false and hides the button.
     */
    final void updateFabVisibility() {
        webView.evaluateJavascript(
                "(function() {" +
                        "var links = document.getElementsByTagName('a');" +
                        "var hasPdfFiles = false;" +
                        "for (var i = 0; i < links.length; i++) {" +
                        "    if (links[i].href.toLowerCase().endsWith('.pdf')) {" +
                        "        hasPdfFiles = true;" +
                        "        break;" +
                        "    }" +
                        "}" +
                        "return hasPdfFiles;" +
                        "})();",
                value -> {
                    boolean hasPdfFiles = Boolean.parseBoolean(value);
                    runOnUiThread(() -> downloadFab.setVisibility(hasPdfFiles ? View.VISIBLE : View.GONE));
                }
        );
    }

    /**
     * Sends every collected PDF to the device's Downloads. From API 29 it downloads and writes the
     * files itself on one background thread with a per-file progress dialog. Below that, each URL
     * is queued with DownloadManager, which does the fetching and shows its own notifications.
     */
    private void downloadAllToDevice() {
        // A copy, so a later bulk request that refills pdfUrls does not change this run's list.
        List<String> pdfUrls = new ArrayList<>(this.pdfUrls);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each bulk run gets its own executor, which is shut down right after the task is
            // queued so its thread ends when the loop finishes.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            Dialog progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.progress_dialog);

            ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
            TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
            TextView progressText = progressDialog.findViewById(R.id.progressText);
            TextView progressCount = progressDialog.findViewById(R.id.progressCount);
            Button dismissButton = progressDialog.findViewById(R.id.dismissButton);

            progressDialog.show();

            dismissButton.setOnClickListener(v -> progressDialog.dismiss());

            // The maximum is the file count, so each finished file moves the bar one step whatever
            // its size.
            progressBar.setMax(pdfUrls.size());
            executor.execute(() -> {
                for (int i = 0; i < pdfUrls.size(); i++) {
                    String pdfUrl = pdfUrls.get(i);
                    String fileName = Uri.parse(pdfUrl).getLastPathSegment();
                    byte[] bytes = downloadBytes(pdfUrl, null, null);
                    if (bytes != null) {
                        // A failed write is not tallied and only a failed fetch is logged; both
                        // still advance the counter.
                        saveToDownloads(this, bytes, fileName);
                    } else {
                        Log.e("BulkDownload", "Failed to download " + fileName);
                    }
                    final int currentProgress = i + 1;
                    handler.post(() -> {
                        progressBar.setProgress(currentProgress);
                        // Example: after file 3 of 8 the value is 3/8*100 = 37.5, shown as 37%.
                        int progressPercentageValue = (int) ((float) currentProgress / pdfUrls.size() * 100);
                        progressPercentage.setText(progressPercentageValue + "%");
                        progressText.setText("Downloading...");
                        progressCount.setText("(" + currentProgress + "/" + pdfUrls.size() + ")");
                    });
                }
                // This task is queued after the last progress post on the same handler, so the
                // final text and the notification come after the count reaches the total.
                handler.post(() -> {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    String channelId = "bulk_download_channel";
                    String description = "Notifications for bulk downloads";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, "Bulk Download Notifications", importance);
                        channel.setDescription(description);
                        notificationManager.createNotificationChannel(channel);
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setSmallIcon(R.drawable.ic_launcher_foreground)
                            .setContentTitle("Bulk Download Complete")
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                    notificationManager.notify(1, builder.build());
                    progressText.setText("Download Complete!");
                    dismissButton.setVisibility(View.VISIBLE);
                });
            });
            executor.shutdown();
        } else {
            // This path has no progress dialog; the toast only confirms that the requests were
            // queued.
            for (String pdfUrl : pdfUrls) {
                String fileName = Uri.parse(pdfUrl).getLastPathSegment();
                // Each URL becomes its own DownloadManager request, saved under its last path
                // segment in public Downloads.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
            Toast.makeText(this, "Bulk download started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the error panel and stops the blink that showLoadError started.
     */
    final void hideErrorView() {
        errorLayout.setVisibility(View.GONE);
        if (errorTitleView.getAnimation() != null) {
            errorTitleView.clearAnimation();
        }
    }

    /**
     * Reports a usable connection only when the active network offers internet and the system has
     * validated it, so a connected network without working access counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Fills the error panel from a WebView error code and description, shows the panel with the
     * blinking title, and enables swipe-to-refresh as the way to retry.
     */
    final void showLoadError(int errorCode, String description) {
        String title;
        String message;
        String hint;
        // Codes written as bare numbers are matched by value, and each case sets its own title,
        // message and hint.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                title = "Domain Not Found";
                message = "Cannot resolve the website address";
                hint = "Please check your connection and swipe to refresh";
                break;
            case WebViewClient.ERROR_CONNECT:
                title = "Connection Failed";
                message = "Unable to connect to the server";
                hint = "Please check your connection and swipe to refresh";
                break;
            case -7:
                title = "Connection Timed Out";
                message = "Connection attempt took too long";
                hint = "Please check your connection and swipe to refresh";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                title = "Network Timeout";
                message = "The request took too long to complete";
                hint = "Please check your connection and swipe to refresh";
                break;
            case -10:
                title = "Network Access Denied";
                message = "Access to network resource was denied";
                hint = "Please check your connection and swipe to refresh";
                break;
            case -101:
                title = "Connection Reset";
                message = "The server unexpectedly closed the connection";
                hint = "Please try refreshing the page";
                break;
            case -102:
                title = "Connection Refused";
                message = "The server refused the connection";
                hint = "The server may be down. Please try again later";
                break;
            case -103:
                title = "Connection Aborted";
                message = "The connection was interrupted";
                hint = "Please check your connection and try again";
                break;
            case -104:
                title = "Connection Failed";
                message = "Generic connection failure occurred";
                hint = "Please check your connection and swipe to refresh";
                break;
            case -105:
                title = "DNS Resolution Failed";
                message = "Cannot find the server address";
                hint = "Check your internet connection or try again later";
                break;
            case -106:
                title = "No Internet Connection";
                message = "Your device is not connected to the internet";
                hint = "Please check your internet connection and try again";
                break;
            case -21:
                title = "Network Configuration Changed";
                message = "Your network settings changed during loading";
                hint = "Please check your connection and swipe to refresh";
                break;
            default:
                // Unmatched codes fall back on the description text. A description mentioning a
                // network change gets that message, any other text gets a generic connection
                // error, and a null description gets the plain something-went-wrong panel.
                if (description != null) {
                    String desc = description.toLowerCase();
                    if (desc.contains("network_changed") || desc.contains("network changed")) {
                        title = "Network Configuration Changed";
                        message = "Your network settings changed during loading";
                        hint = "Please try again or check your network settings";
                        break;
                    }
                    title = "Connection Error";
                    message = "Unable to load the webpage";
                    hint = "Please check your internet connection and swipe to refresh";
                } else {
                    title = "ERROR: Something Went Wrong!";
                    message = "";
                    hint = "Please Swipe Down To Refresh";
                }
                break;
        }

        errorTitleView.setText(title);
        errorMessageView.setText(message);
        errorHintView.setText(hint);

        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.startAnimation(blinkAnimation);
        // onPageFinished disables the swipe, so this call is what makes refresh available again.
        swipeRefresh.setEnabled(true);
    }

    /**
     * Defaults to false, so a first launch uses day mode.
     */
    private boolean isNightModeEnabled() {
        SharedPreferences prefs = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        return prefs.getBoolean("night_mode_enabled", false);
    }

    /**
     * Creates a banner sized to the container's width and loads it. Sizing waits for the next
     * global layout so the container has a measured width.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the banner is sized and loaded once and
                // not on every later layout.
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The width is converted from pixels to dp for the adaptive size: 1080 px at
                // density 2.75 gives 392 dp.
                int adWidth = (int) (adContainer.getWidth() / getResources().getDisplayMetrics().density);
                AdSize adSize = AdSize
                        .getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Posted so it runs after the ad size is set; the container then takes the
                // banner's height in pixels.
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        int adHeightPixels = adView.getAdSize()
                                .getHeightInPixels(getApplicationContext());
                        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                        params.height = adHeightPixels;
                        adContainer.requestLayout();
                    }
                });
            }
        });
    }

    /**
     * Runs action, showing an interstitial first on every third call when one is loaded. Example:
     * calls 1 and 2 run at once, while call 3 shows the ad and runs action when the ad closes. The
     * counter rises even when no ad is ready, so after a missed third call the next chance is call
     * 6.
     */
    public void showAdThenRun(Callback action) {
        adCounter++;
        if (adCounter % 3 == 0 && interstitialAd != null) { // Show ad only every 3rd time
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The used ad is dropped before action runs, and a replacement load starts
                    // afterwards.
                    interstitialAd = null;
                    action.run();
                    loadInterstitialAd(); // Load a new ad
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that fails to show is dropped the same way, so the action still runs.
                    onAdDismissedFullScreenContent();
                }
            });
            interstitialAd.show(HostServerWebview.this);
        } else {
            // For other times, just run the action and load a new ad
            action.run();
            // A load is also requested on every direct run, and it replaces interstitialAd when it
            // completes.
            loadInterstitialAd();
        }
    }

    /**
     * Loads asynchronously with the application context. interstitialAd is set only on success and
     * cleared on failure, so showAdThenRun runs actions directly until a load completes.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Asks for write access to external storage when it is not yet granted, showing a toast first
     * when the system says a rationale is due. The request goes out either way, with request code
     * 1.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "This app needs access to your storage to download files.", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Sets up the theme, ads, window insets, error panel, refresh, back handling and WebView. The
     * URL from the "server" extra is loaded last, after the client and the JavaScript bridge are
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved mode is applied before super.onCreate so the theme is settled before the
        // layout is inflated.
        boolean nightMode = isNightModeEnabled();
        applyNightMode(nightMode);
        super.onCreate(savedInstanceState);
        binding = HostServerWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadRewardedAd();
        downloadFab = findViewById(R.id.downloadFab);
        downloadFab.setOnClickListener(v -> {
            showWatchAdDialog();
        });
        // Stays hidden until updateFabVisibility finds a PDF link after the page finishes.
        downloadFab.setVisibility(View.GONE);
        // The page spinner starts visible; PdfWebViewClient receives it below and hides it once
        // the restyled page is shown.
        ProgressBar progressBar = findViewById(R.id.webviewProgress);
        progressBar.setVisibility(View.VISIBLE);
        loadInterstitialAd();
        requestStoragePermission();

        userChoicePrefs = getSharedPreferences("UserChoice", MODE_PRIVATE);
        EdgeToEdge.enable(this);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
        // Side insets become root padding, the status bar height becomes top padding on the app
        // bar, and the bottom inset becomes the ad container's bottom margin. Returning CONSUMED
        // leaves child views no insets to apply again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars());

            view.setPadding(insets.left, 0, insets.right, 0);
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            if (appBarLayout != null) {
                Insets statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                appBarLayout.setPadding(statusInsets.left, statusInsets.top, statusInsets.right, appBarLayout.getPaddingBottom());
            }
            View adCont = findViewById(R.id.ad_container);
            if (adCont != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adCont.getLayoutParams();
                params.bottomMargin = insets.bottom;
                adCont.setLayoutParams(params);
            }
            return WindowInsetsCompat.CONSUMED;
        });

        setSupportActionBar(binding.toolbar);
        // The "name" extra is the first title; onPageFinished later replaces it with a title built
        // from the page path.
        getSupportActionBar().setTitle(getIntent()
                .getStringExtra("name"));
        errorLayout = findViewById(R.id.errorLayout);
        errorTitleView = findViewById(R.id.errorTitle);
        errorMessageView = findViewById(R.id.errorMessage);
        errorHintView = findViewById(R.id.errorHint);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        webView = findViewById(R.id.web_view);

        // Fades the error title from invisible to visible over 1 s and back, endlessly, after a 20
        // ms delay.
        blinkAnimation = new AlphaAnimation(0, 1);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Refreshing while offline stops the spinner and shows the connection error instead of
        // reloading.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isNetworkAvailable()) {
                    Toast.makeText(HostServerWebview.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    swipeRefresh.setRefreshing(false);
                    showLoadError(WebViewClient.ERROR_CONNECT, "No internet connection");
                    return;
                }
                hideErrorView();
                webView.reload();
            }
        });

        OnBackPressedCallback callback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Back walks the WebView history first and also hides the help label, or
                        // else the close button, one per press. With no history left, the activity
                        // closes.
                        if (webView.canGoBack()) {
                            webView.goBack();
                            if (helpLabel.getVisibility() == View.VISIBLE) {
                                helpLabel.setVisibility(View.GONE);
                            } else if (closeButton.getVisibility() == View.VISIBLE) {
                                closeButton.setVisibility(View.GONE);
                            }
                        } else {
                            finish();
                        }
                    }
                };
        getOnBackPressedDispatcher().addCallback(this, callback);

        Intent receivedIntent = getIntent();
        String title = receivedIntent.getStringExtra("name");
        setTitle(title);
        // The completion callback is empty, so nothing here waits for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });
        adContainer = findViewById(R.id.ad_container);

        // Posted so the banner setup runs after onCreate returns, once the container is in the
        // view hierarchy.
        adContainer.post(() -> {
            loadBannerAd();
        });

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, because startBulkDownload, updateFabVisibility and
        // PdfWebViewClient all run scripts in the page.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        // A wide viewport with overview mode lays pages out at their declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        closeButton = findViewById(R.id.close_button);
        helpLabel = findViewById(R.id.error_message);

        closeButton.setOnClickListener(v -> {
            finish();
            closeButton.setVisibility(View.GONE);
            helpLabel.setVisibility(View.GONE);
        });

        // Exposed to the page as window.Android; PdfWebViewClient's injected script routes the
        // Support button's click to onClicked.
        webView.addJavascriptInterface(new HelpButtonBridge(), "Android");
        webView.setWebViewClient(new PdfWebViewClient(this, progressBar));

        String server = receivedIntent.getStringExtra("server");
        // Loading starts only after the client is set, so the first page's callbacks reach
        // PdfWebViewClient.
        webView.loadUrl(server);
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadBannerAd runs, so these lifecycle hooks check it
        // first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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

    /**
     * Target of the page's Support button. JavaScript-interface calls arrive on a WebView
     * background thread, so the toast is posted to the UI thread.
     */
    public class HelpButtonBridge {
        @JavascriptInterface
        public void onClicked() {
            Log.d("HelpButton", "Help button clicked");
            runOnUiThread(() -> {
                Toast.makeText(HostServerWebview.this, "Help button clicked", Toast.LENGTH_SHORT).show();
            });
        }
    }
}
