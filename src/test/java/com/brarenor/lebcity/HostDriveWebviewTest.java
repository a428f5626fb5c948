/*
 * Robolectric tests of HostDriveWebview's download, progress, error-page and exit handling. Each
 * test starts a local HttpServer on a free port that serves fixed bytes at /f.pdf and 404
 * elsewhere. open() builds the activity with that server as the server extra and as the base of
 * the gdrive extra. Downloads run on worker threads, so await polls its condition while draining
 * the main looper. offer fires the webview's download listener as a page would and returns the
 * dialog it raises.
 */
package com.brarenor.lebcity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HostDriveWebviewTest {
    private static final byte[] PDF = "%PDF-drive".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back after start to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/f.pdf");
            // A length of -1 means no response body, so 404 replies send headers only.
            ex.sendResponseHeaders(found ? 200 : 404, found ? PDF.length : -1);
            if (found) ex.getResponseBody().write(PDF);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private HostDriveWebview open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HostDriveWebview.class)
                .putExtra("name", "Maths").putExtra("server", base).putExtra("gdrive", base + "d");
        HostDriveWebview a = Robolectric.buildActivity(HostDriveWebview.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about ten seconds. Idling the main looper
        // each round lets UI updates posted by workers land. The final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String progressText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressText)).getText().toString();
    }

    /** A request for the page itself, or for one of its images or scripts. */
    static WebResourceRequest request(boolean mainFrame, String url) {
        // Boolean methods answer false except isForMainFrame, which returns mainFrame. Every other
        // method returns the parsed URL, which fits getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> m.getReturnType() == boolean.class
                        ? m.getName().equals("isForMainFrame") && mainFrame : Uri.parse(url));
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog offer(HostDriveWebview a, String url, String name) {
        DownloadListener listener = shadowOf(a.webView).getDownloadListener();
        // The filename arrives in a quoted Content-Disposition header, with a content length of
        // zero.
        listener.onDownloadStart(url, "UA", "attachment; filename=\"" + name + "\"", "application/pdf", 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void offeredDownloadSavesInAppAndToDownloads() throws Exception {
        HostDriveWebview a = open();
        AlertDialog prompt = offer(a, base + "f.pdf", "my%20paper.pdf");
        // The prompt shows the name URL-decoded with spaces turned into hyphens, while the saved
        // file keeps the raw encoded name.
        assertEquals("Choose an option for my-paper.pdf", shadowOf(prompt).getMessage().toString());
        // Positive saves inside the app. Negative, used below, saves to the public Downloads
        // collection.
        tap(prompt, BUTTON_POSITIVE);
        await(() -> progressText().startsWith("Save Completed!"));
        assertArrayEquals(PDF, Files.readAllBytes(new File(a.getFilesDir(), "my%20paper.pdf").toPath()));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow resolver only captures written bytes if an output stream is registered for
        // the first row inserted into MediaStore Downloads, id 1.
        shadowOf(a.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), out);
        tap(offer(a, base + "f.pdf", "my%20paper.pdf"), BUTTON_NEGATIVE);
        await(() -> progressText().equals("Download Completed!"));
        // The inserted row keeps the raw encoded name, but the completion notification uses the
        // decoded, hyphenated one.
        ContentValues row = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("my%20paper.pdf", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(PDF, out.toByteArray());
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Download Complete", shadowOf(n).getContentTitle());
        assertEquals("my-paper.pdf has been downloaded.", shadowOf(n).getContentText());

        // A 404 from the server ends in the failed state instead of an exception.
        tap(offer(a, base + "missing.pdf", "gone.pdf"), BUTTON_NEGATIVE);
        await(() -> progressText().equals("Download Failed!"));

        // An empty content disposition falls back to the URL's last segment, and an unquoted
        // filename parameter is accepted too.
        a.showDownloadOrSavePrompt(base + "f.pdf", "UA", "", "application/pdf");
        assertEquals("Choose an option for f.pdf", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.showDownloadPrompt(base + "f.pdf", "UA", "attachment; filename=x.pdf", "application/pdf");
        assertEquals("Do You Want To Download x.pdf?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void downloadProgressIsShownFromTheMainThread() throws Exception {
        HostDriveWebview a = open();
        // This TextView subclass records any setText call made off the main thread.
        boolean[] offMain = {false};
        TextView percent = new TextView(a) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        };
        ProgressBar bar = new ProgressBar(a);
        Dialog dialog = new Dialog(a);
        // downloadBytes runs on a plain thread. Joining and then idling runs its posted updates,
        // so the final 100% can be asserted.
        Thread worker = new Thread(() -> a.downloadBytes(base + "f.pdf", bar, percent, dialog));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", percent.getText().toString());
        assertFalse(offMain[0]);
    }

    @Test
    public void errorPagesShowControlsAndExitClearsHostChoice() {
        // Each phrase marks an error page; the first keeps the hint hidden while the other two
        // show it.
        String[] phrases = {"Google Drive can't scan this file for viruses",
                "Sorry, you can't view or download this file at this time.", "Web page not available"};
        HostDriveWebview a = null;
        for (int k = 0; k < phrases.length; k++) {
            a = open();
            WebViewClient client = shadowOf(a.webView).getWebViewClient();
            // onPageFinished makes the activity evaluate JavaScript. Feeding the callback a quoted
            // HTML string supplies the page body it reads.
            client.onPageFinished(a.webView, base + "d");
            shadowOf(a.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<p>" + phrases[k] + "</p>\"");
            assertEquals(View.VISIBLE, a.findViewById(R.id.backButton).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.errorLayout).getVisibility());
            assertEquals(k == 0 ? View.GONE : View.VISIBLE, a.findViewById(R.id.hintText).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            // A null result after the error page must leave pull-to-refresh enabled.
            shadowOf(a.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
            assertTrue(a.swipeRefreshLayout.isEnabled());
        }
        // An error on a subresource rather than the main frame must not inject the
        // unstable-connection message.
        shadowOf(a.webView).getWebViewClient().onReceivedError(a.webView, request(false, base + "i.png"), null);
        assertFalse(shadowOf(a.webView).getLastEvaluatedJavascript().contains("Unstable Internet Connection"));
        SharedPreferences prefs = a.getSharedPreferences("UserChoice", 0);
        prefs.edit().putBoolean("gdriveSelected", true).putBoolean("serverSelected", true)
                .putBoolean("checkboxChecked", true).commit();
        a.findViewById(R.id.exitButton).performClick();
        // Exit empties the whole UserChoice file, not only the host flags. It returns to
        // ServerChoiceActivity with CLEAR_TOP and finishes.
        assertTrue(prefs.getAll().isEmpty());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ServerChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadManagerGetsOnlyLastPathSegment() {
        HostDriveWebview a = open();
        DownloadManager dm = a.getSystemService(DownloadManager.class);
        // Each case pairs a suggested name with the expected file name. Either kind of separator
        // keeps only the last segment, and the dot names . and .. become one underscore per dot.
        String[][] cases = {{"docs/a\\b.pdf", "b.pdf"}, {"x/..", "__"}, {".", "_"}};
        for (int k = 0; k < cases.length; k++) {
            a.showDownloadPrompt(base + "f.pdf", "UA", "attachment; filename=\"" + cases[k][0] + "\"", "application/pdf");
            // Neutral hands the request to DownloadManager; getRequest(k) reads the k-th enqueued
            // request.
            tap(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEUTRAL);
            Uri dest = shadowOf(shadowOf(dm).getRequest(k)).getDestination();
            assertEquals(cases[k][1], dest.getLastPathSegment());
            // Whatever the suggested name, the file must land directly in the public Downloads
            // directory.
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    new File(dest.getPath()).getParentFile());
        }
    }
}
