/*
 * Shows a WebView for the URL passed in the "gdrive" extra. Its views are shared with
 * PageWebViewClient, which toggles the error controls and gates swipe to refresh. The page's
 * downloads go through a prompt. Below API 30, showDownloadPrompt offers DownloadEnqueuer or
 * downloadToAppStorage. On API 30 and up, showDownloadOrSavePrompt fetches the bytes with
 * downloadBytes and writes them to MediaStore Downloads or to private storage. Every choice is
 * wrapped in runAfterAd, which counts actions and may show an interstitial first. Exit and cancel
 * erase the stored choices and return to ServerChoiceActivity.
 */
package com.brarenor.lebcity;

import app.pdf.Callback;

import databinding.HostDriveWebviewBinding;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostDriveWebview extends AppCompatActivity {
    /**
     * These views are package-visible because PageWebViewClient reads and sets their visibility
     * directly. All of them are assigned in onCreate before the first loadUrl.
     */
    Button exitButton;
    TextView hintText;
    Button cancelButton;
    LinearLayout errorLayout;
    ImageButton backButton;
    SwipeRefreshLayout swipeRefreshLayout;
    public WebView webView;
    HostDriveWebviewBinding binding;
    /**
     * Set by the first back key press while the WebView can go back, then cleared by a task posted
     * 500 ms later. A second press inside that window finishes the activity.
     */
    private boolean backPressedOnce = false;
    /**
     * Null until a load succeeds. It is set back to null when a load fails, or once a shown ad is
     * dismissed or fails to show, so a spent ad is never shown twice.
     */
    private InterstitialAd interstitialAd;
    /**
     * Incremented once per runAfterAd call and never reset. An ad is considered only when the
     * count is a multiple of 3.
     */
    private int adCounter = 0;

    /**
     * Removes three keys from the private "UserChoice" preferences. apply() updates the in-memory
     * values at once and writes to disk in the background.
     */
    private void clearUserChoice() {
        SharedPreferences preferences = getSharedPreferences("UserChoice",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("gdriveSelected");
        editor.remove("serverSelected");
        editor.remove("checkboxChecked");
        editor.apply();
    }

    /**
     * The preferences are cleared before the next screen is started. openServerChoice also
     * finishes this activity.
     */
    private void clearChoiceAndReturn() {
        clearUserChoice();
        openServerChoice();
    }

    /**
     * Returns true only when there is an active network whose capabilities report both INTERNET
     * and VALIDATED. VALIDATED means the system has confirmed the network reaches the internet, so
     * a network that is connected but not yet validated returns false. A null manager, network or
     * capabilities object also yields false.
     */
    private boolean hasInternetConnection() { // For Quick Refresh
        final ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        final Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }

        final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing ServerChoiceActivity in the task is brought
     * forward and the activities above it are removed, instead of a new copy being stacked.
     */
    private void openServerChoice() {
        Intent servers = new Intent(this, ServerChoiceActivity.class);
        servers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(servers);
        finish();
    }

    /**
     * Does nothing once WRITE_EXTERNAL_STORAGE is granted. Otherwise it asks on every onCreate,
     * using request code 1. The explanatory toast appears only when the system says a rationale
     * should be shown, which is after an earlier denial.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "This app needs access to your storage to download files.", Toast.LENGTH_LONG).show();
            }
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Overwrites any private file with the same name. Errors are logged and false is returned.
     */
    private boolean saveToAppStorage(byte[] data, String filename) {
        // The file goes to the app's internal files directory, where openFileInput can read it
        // back under the same name.
        try {
            FileOutputStream fos = this
                    .openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Once the decor stops fitting system windows, content draws behind the bars. The listener
     * then pads the app bar by the left, top and right insets and the content by the bottom inset.
     * In landscape the content also gets side padding, since the navigation bar can sit on a side.
     * Returning CONSUMED keeps child views from applying the same insets again. Passing false to
     * setAppearanceLightStatusBars requests light status bar icons.
     */
    private void applyWindowInsets() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            int types = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars();
            Insets insets = windowInsets.getInsets(types);
            binding.appBar.setPadding(
                    insets.left,
                    insets.top,
                    insets.right,
                    0);
            if (getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.contentLayout.setPadding(
                        insets.left,
                        0,
                        insets.right,
                        insets.bottom);
            } else {
                binding.contentLayout.setPadding(
                        0,
                        0,
                        0,
                        insets.bottom);
            }
            return WindowInsetsCompat.CONSUMED;
        });
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
    }

    /**
     * On API 26 and up, a channel must exist before posting. Creating the "default" channel again
     * with the same id does not make a duplicate. The fixed notification id 1 means each new
     * notification replaces the previous one.
     */
    private void showDownloadNotification(String fileName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("default", "Channel name", importance);
            channel.setDescription("Channel description");
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default")
                .setSmallIcon(R.drawable.download)
                .setContentTitle("Download Complete")
                .setContentText(fileName).setPriority(NotificationCompat.PRIORITY_DEFAULT);

        notificationManager.notify(1, builder.build());
    }

    // Downloads the file with the page's cookies and stores it in the app's private storage
    private void downloadToAppStorage(final String url, final String userAgent, final String filename) {
        final Dialog progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        // The dialog cannot be closed by back or an outside tap while the transfer runs. The
        // dismiss button stays hidden until the worker posts success or failure.
        progressDialog.setCancelable(false);
        ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
        TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
        TextView dialogMessage = progressDialog.findViewById(R.id.progressText);
        TextView fileNameText = progressDialog.findViewById(R.id.progressCount);
        Button dismissButton = progressDialog.findViewById(R.id.dismissButton);
        fileNameText.setText(filename);
        dialogMessage.setText("Preparing to save...");
        dismissButton.setVisibility(View.GONE);
        progressDialog.show();

        // Each call gets its own single-thread executor. Calling shutdown right after execute
        // still lets the queued task finish, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // All view updates are posted to the main looper, because the loop below runs on the
        // executor thread and views may only be touched on the UI thread.
        Handler progressHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                String cookie = CookieManager.getInstance().getCookie(url);
                // CookieManager returns null when no cookie is stored for the URL, and in that
                // case no Cookie header is sent.
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                connection.connect();
                // This is -1 when the server sends no length, or when the length does not fit in
                // an int. Progress updates are then skipped, and the bar jumps from 0 to 100 at
                // the end.
                int fileLength = connection.getContentLength();
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                progressHandler.post(() -> {
                    dialogMessage.setText("Saving to app...");
                    progressBar.setProgress(0);
                    progressPercentage.setText("0%");
                });
                int total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;
                    if (fileLength > 0) {
                        // The 100L forces long arithmetic, because total * 100 in int would
                        // overflow past about 21 MB. For example, 3000 bytes read of 12000 gives
                        // 300000 / 12000 = 25.
                        final int progress = (int) (total * 100L / fileLength);
                        progressHandler.post(() -> {
                            progressBar.setProgress(progress);
                            progressPercentage.setText(progress + "%");
                        });
                    }
                }
                // A failed write is turned into an IOException, so the catch block below shows the
                // failure UI instead of the success message.
                if (!saveToAppStorage(output.toByteArray(), filename)) {
                    throw new IOException("Could not write " + filename);
                }
                progressHandler.post(() -> {
                    progressBar.setProgress(100);
                    progressPercentage.setText("100%");
                    dialogMessage.setText("Save Completed!\nPDF in \"Saved\" In The App\n");
                    dismissButton.setVisibility(View.VISIBLE);
                    dismissButton.setOnClickListener(v -> progressDialog.dismiss());
                    Toast.makeText(HostDriveWebview.this, "File saved successfully to app storage", Toast.LENGTH_LONG).show();
                });
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                progressHandler.post(() -> {
                    dialogMessage.setText("Failed to save file!");
                    progressPercentage.setText("Error");
                    dismissButton.setVisibility(View.VISIBLE);
                    dismissButton.setOnClickListener(v -> progressDialog.dismiss());
                    Toast.makeText(HostDriveWebview.this, "Failed to save file: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        });
        executor.shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HostDriveWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The link-back button is hidden for this screen.
        ExtendedFloatingActionButton back = findViewById(R.id.linkback);
        back.setVisibility(View.GONE);

        ProgressBar progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        // The ad is requested early, so one may already be loaded when the third download or save
        // action arrives.
        loadInterstitialAd();

        requestStoragePermission();
        EdgeToEdge.enable(this);
        applyWindowInsets();
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        // A refresh reloads only when hasInternetConnection confirms a validated network.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //Quick Refresh
            if (hasInternetConnection()) {
                webView.reload();
            } else {
                // The spinner is stopped and the gesture re-enabled so the user can swipe again.
                // PageWebViewClient disables the layout once a page without error controls is
                // shown.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
                Toast.makeText(HostDriveWebview.this, "No Internet. Please connect and swipe down again.", Toast.LENGTH_LONG).show();
            }
        });

        // The system back gesture goes back in WebView history and hides the hint. With no history
        // left, it hides the back button and closes the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                    hintText.setVisibility(View.GONE);
                } else {
                    backButton.setVisibility(View.GONE);
                    finish();
                }
            }
        };
        // Registering with this activity as lifecycle owner removes the callback automatically
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("name"));
        webView = findViewById(R.id.mview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed because PageWebViewClient runs scripts after each page to inspect
        // the body and hide elements.
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        backButton = findViewById(R.id.backButton);
        errorLayout = findViewById(R.id.errorLayout);
        exitButton = findViewById(R.id.exitButton);
        cancelButton = findViewById(R.id.cancelButton);
        hintText = findViewById(R.id.hintText);
        // The on-screen back button goes back and clears the error controls. It shows the progress
        // bar until PageWebViewClient reveals the next page.
        backButton.setOnClickListener(v -> {
            webView.goBack();
            hintText.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        });

        // The exit and cancel buttons behave the same. Both forget the stored choice and return to
        // the server choice screen.
        exitButton.setOnClickListener(view -> {
            clearChoiceAndReturn();
            finish();
        });
        cancelButton.setOnClickListener(view -> {
            clearChoiceAndReturn();
            finish();
        });

        // The client receives this activity and the progress bar so it can toggle the shared views
        // during each load.
        webView.setWebViewClient(new PageWebViewClient(this, progressBar)); //load page and refresh for any Custom Error Messages

        String url = intent.getStringExtra("gdrive");
        webView.loadUrl(url);

        // The reported content length is not used. API 30 (R) and up get the prompt that writes
        // through MediaStore; older versions get the DownloadManager prompt.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                showDownloadOrSavePrompt(downloadUrl, userAgent, contentDisposition, mimetype);
            } else {
                showDownloadPrompt(downloadUrl, userAgent, contentDisposition, mimetype);
            }
        });

        // Only ACTION_DOWN of the back key is handled. When the WebView can go back and has focus,
        // the event is consumed, a toast explains the two ways out, and a second press within 500
        // ms finishes the activity. In the other case goBack is called and false is returned, so
        // the key event continues to other handlers.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView pressedWebView = (WebView) v;
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if ((pressedWebView.canGoBack()) && (pressedWebView.hasFocus())) {
                        Toast.makeText(HostDriveWebview.this, "Use 'Back \uD83D\uDD19' at the top or\n Double-tap 'Back \uD83D\uDD19' to exit", Toast.LENGTH_SHORT).show();
                        if (backPressedOnce) {
                            finish();
                        } else {
                            backPressedOnce = true;
                            // The no-argument Handler binds to the current thread's looper, which
                            // here is the main thread.
                            new Handler().postDelayed(() -> backPressedOnce = false, 500);
                        }
                        return true;
                    } else {
                        pressedWebView.goBack();
                    }
                }
            }
            return false;
        });

    }

    //method for downloading files from web-site
    public void showDownloadPrompt(final String url, final String userAgent, String contentDisposition, final String mimetype) {
        final String filename;
        if (contentDisposition.isEmpty()) {
            filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        } else {
            // Takes the text between filename=" and the next quote. For example, attachment;
            // filename="a b.pdf" yields a b.pdf. The filename* form and unquoted names do not
            // match; then, as with no disposition, the name is guessed from the URL and type.
            Pattern regex = Pattern.compile("(?<=filename=\").*?(?=\")");
            Matcher m = regex.matcher(contentDisposition);
            if (m.find()) {
                filename = m.group();
            } else {
                filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            }
        }
        // displayName is only shown to the user, with %20 turned into -, so "my%20file.pdf" shows
        // as "my-file.pdf". The saved name keeps the matched text unchanged.
        String displayName = filename.replaceAll("%20", "-");
        AlertDialog.Builder builder = new AlertDialog.Builder(HostDriveWebview.this, R.style.MyAlertDialogStyle);
        builder.setTitle("DOWNLOAD");
        builder.setMessage("Do You Want To Download " + displayName + "?");
        // The lambdas capture filename, not displayName, so the saved name keeps any %20. Both
        // download choices go through runAfterAd, so on every third action the action may wait
        // until an ad is dismissed.
        builder.setNeutralButton("Download", (dialog, which) ->
                runAfterAd(new DownloadEnqueuer(HostDriveWebview.this, url, userAgent, filename)));
        builder.setPositiveButton("Save in App", (dialog, which) ->
                runAfterAd(() -> downloadToAppStorage(url, userAgent, filename)));
        builder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The file name comes from the same regex or guess as in showDownloadPrompt. Download writes
     * the fetched bytes to MediaStore Downloads through saveToDownloads. Save in App writes them
     * to private storage.
     */
    public void showDownloadOrSavePrompt(final String url, final String userAgent, String contentDisposition, final String mimetype) {
        final String filename;
        if (contentDisposition.isEmpty()) {
            filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        } else {
            Pattern regex = Pattern.compile("(?<=filename=\").*?(?=\")");
            Matcher m = regex.matcher(contentDisposition);
            if (m.find()) {
                filename = m.group();
            } else {
                filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            }
        }
        String displayName = filename.replaceAll("%20", "-");
        AlertDialog.Builder builder = new AlertDialog.Builder(HostDriveWebview.this, R.style.MyAlertDialogStyle);
        builder.setTitle("DOWNLOAD or SAVE");
        builder.setMessage("Choose an option for " + displayName);
        builder.setNegativeButton("Download", (dialog, which) ->
                runAfterAd(() -> {
                    // Each choice makes its own executor, shut down once its task ends. The bytes
                    // are fetched there, and the result is applied on the main looper.
                    final ExecutorService executor = Executors.newSingleThreadExecutor();
                    final Handler progressHandler = new Handler(Looper.getMainLooper());
                    // This progress dialog can be cancelled, and its dismiss button works from the
                    // start. In downloadToAppStorage the dialog is locked until the transfer ends.
                    final Dialog progressDialog = new Dialog(HostDriveWebview.this);
                    progressDialog.setContentView(R.layout.progress_dialog);
                    ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
                    TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
                    TextView dialogMessage = progressDialog.findViewById(R.id.progressText);
                    TextView fileNameText = progressDialog.findViewById(R.id.progressCount);
                    Button dismissButton = progressDialog.findViewById(R.id.dismissButton);
                    progressDialog.show();
                    dismissButton.setOnClickListener(v -> progressDialog.dismiss());

                    executor.execute(() -> {
                        // downloadBytes blocks the executor thread. It returns null after
                        // dismissing the dialog when an IOException occurs.
                        final byte[] fileData = downloadBytes(url, progressBar, progressPercentage, progressDialog);
                        progressHandler.post(() -> {
                            // Short-circuit evaluation means saveToDownloads runs only when bytes
                            // arrived. It runs inside the posted task, so the MediaStore write
                            // happens on the main thread.
                            if (fileData != null && saveToDownloads(HostDriveWebview.this, fileData, filename, mimetype)) {
                                dialogMessage.setText("Download Completed!");
                                fileNameText.setText(filename);
                                showDownloadNotification(displayName + " has been downloaded.");
                            } else {
                                dialogMessage.setText("Download Failed!");
                            }
                        });
                    });
                    executor.shutdown();
                }));
        builder.setPositiveButton("Save in App", (dialog, which) ->
                runAfterAd(() -> {
                    final ExecutorService executor = Executors.newSingleThreadExecutor();
                    final Handler progressHandler = new Handler(Looper.getMainLooper());
                    final Dialog progressDialog = new Dialog(HostDriveWebview.this);
                    progressDialog.setContentView(R.layout.progress_dialog);
                    ProgressBar progressBar = progressDialog.findViewById(R.id.progressBar);
                    TextView progressPercentage = progressDialog.findViewById(R.id.progressPercentage);
                    TextView dialogMessage = progressDialog.findViewById(R.id.progressText);
                    TextView fileNameText = progressDialog.findViewById(R.id.progressCount);
                    Button dismissButton = progressDialog.findViewById(R.id.dismissButton);
                    progressDialog.show();
                    dismissButton.setOnClickListener(v -> progressDialog.dismiss());
                    executor.execute(() -> {
                        final byte[] fileData = downloadBytes(url, progressBar, progressPercentage, progressDialog);
                        progressHandler.post(() -> {
                            if (fileData != null) {
                                try {
                                    // openFileOutput in MODE_PRIVATE replaces any private file
                                    // with the same name. A write error shows "Save failed!" in
                                    // the dialog, which is kept open.
                                    FileOutputStream output = openFileOutput(filename, Context.MODE_PRIVATE);
                                    output.write(fileData);
                                    output.close();
                                    dialogMessage.setText("Save Completed!\nPDF in \"Saved\" In The App\n");
                                    fileNameText.setText(filename);
                                } catch (IOException e) {
                                    dialogMessage.setText("Save failed!");
                                }
                            } else {
                                dialogMessage.setText("Download Failed!");
                            }
                        });
                    });
                    executor.shutdown();
                }));
        builder.setNeutralButton("Cancel", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fetches the body with a plain GET and buffers it fully in memory. Progress is pushed through
     * runOnUiThread, since this runs on an executor thread. On IOException it dismisses the
     * dialog, logs the error and returns null, and callers treat null as failure.
     */
    public byte[] downloadBytes(String url, ProgressBar progressBar, TextView progressPercentage, Dialog progressDialog) {
        try {
            URL fileUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
            connection.setRequestMethod("GET");
            // Reading the length opens the connection implicitly. It is -1 when unknown, which
            // skips progress updates.
            int fileLength = connection.getContentLength();  // Total file size
            InputStream input = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            long total = 0;  // Total bytes downloaded
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                if (fileLength > 0) {  // Only update progress if the file size is known
                    // total is a long, so the product cannot overflow. For example, 1536 bytes
                    // read of 3072 gives 153600 / 3072 = 50.
                    int progress = (int) (total * 100 / fileLength);
                    runOnUiThread(() -> {
                        progressBar.setProgress(progress);
                        progressPercentage.setText(progress + "%");
                    });
                }
                output.write(data, 0, count);
            }
            output.flush();
            input.close();
            connection.disconnect();
            return output.toByteArray();
        } catch (IOException e) {
            progressDialog.dismiss();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls 1 and 2 run the callback at once; call 3 shows the ad and runs the callback only after
     * it is dismissed or fails to show. If no ad is loaded on a multiple of 3, the callback runs
     * at once and the next chance comes three calls later. The direct path requests a new ad after
     * every call, so a loaded ad may be replaced by a newer one.
     */
    public void runAfterAd(final Callback callback) {
        adCounter++; //makes sure ads show on every 3rd download or save
        if (adCounter % 3 == 0 && interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The field is cleared before the action runs, so a later third call cannot
                    // reuse an ad that has already been shown. A fresh load is then requested.
                    HostDriveWebview.this.interstitialAd = null;
                    callback.run();
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that fails to show is dropped the same way, so the action still runs.
                    onAdDismissedFullScreenContent();
                }
            });

            interstitialAd.show(HostDriveWebview.this);
        } else {
            callback.run();
            loadInterstitialAd();
        }
    }

    /**
     * Loading is asynchronous, and the callbacks set or clear interstitialAd when it completes.
     * Until then, runAfterAd sees whatever value was there before. The ad unit id is read from a
     * string resource.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        InterstitialAd.load(
                getApplicationContext(), getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        HostDriveWebview.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Inserts a row in the MediaStore Downloads collection and writes the bytes into it. This is
     * only called from showDownloadOrSavePrompt, which is used on API 30 and up, so the Q branch
     * applies there. Any IOException, including a missing row or stream, returns false.
     */
    public boolean saveToDownloads(Context context, byte[] fileData, String filename, String mimetype) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri collection;
            String subfolder = Environment.DIRECTORY_DOWNLOADS;
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimetype);
            // RELATIVE_PATH set to the Downloads directory name places the new row in the public
            // Downloads folder.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, subfolder);

            Uri fileUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                fileUri = contentResolver.insert(collection, contentValues);
            }

            // Below API 29 (Q) no row is inserted, so fileUri stays null and this throws, which
            // makes the method return false.
            if (fileUri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            OutputStream outputStream = contentResolver.openOutputStream(fileUri);
            if (outputStream == null) {
                throw new IOException("Failed to get output stream.");
            }

            outputStream.write(fileData);
            outputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
