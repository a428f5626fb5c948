/*
 * Tests the server-hosted webview screen under Robolectric against a real local HTTP server. The
 * server's handler echoes each request's path as the body and answers 404 for one path, so saved
 * files can be checked byte for byte. Each test opens the activity with extras pointing at that
 * server, then calls the screen's WebViewClient callbacks by hand and presses dialog buttons. It
 * idles the main looper after each step so posted work runs before assertions. The server is
 * created per test in serve and stopped in stop, which also resets the process-wide night mode
 * default.
 */
package com.brarenor.lebcity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brarenor.lebcity.HostDriveWebviewTest.await;
import static com.brarenor.lebcity.HostDriveWebviewTest.progressText;
import static com.brarenor.lebcity.HostDriveWebviewTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HostServerWebviewTest {
    /**
     * Started fresh for every test; base holds its root URL with a trailing slash, so tests append
     * paths such as "p/paper1.pdf" directly.
     */
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one; the real
        // port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is the path itself: a request for /p/paper1.pdf returns the 13 bytes of
            // "/p/paper1.pdf", which is what the saved-file assertions compare against.
            byte[] body = ex.getRequestURI().getPath().getBytes();
            boolean found = !ex.getRequestURI().getPath().equals("/missing.pdf");
            // Only /missing.pdf gets 404, and a length of -1 means no body is sent; every other
            // path is 200 with the exact body length.
            ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) ex.getResponseBody().write(body);
            // Closing the exchange ends the response; without it the client side would keep
            // waiting for more data.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        // The default night mode is static for the whole process, so one test's setting would
        // otherwise leak into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Builds the activity with a display name, a server URL under base and an empty gdrive extra,
     * and runs it through setup. It then idles the main looper so work posted during startup has
     * finished before the test acts.
     */
    private HostServerWebview open(String path) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HostServerWebview.class)
                .putExtra("name", "Maths").putExtra("server", base + path).putExtra("gdrive", "");
        HostServerWebview a = Robolectric.buildActivity(HostServerWebview.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static WebViewClient client(HostServerWebview a) {
        // Read from the shadow each time, so tests always drive the client the activity actually
        // installed on its webview.
        return shadowOf(a.webView).getWebViewClient();
    }

    /**
     * Presses a button on the most recent AlertDialog and runs the resulting main-thread work; the
     * dialog is returned so its message can still be read after it closes.
     */
    private static AlertDialog tap(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void titleAndPdfLinkSaveInAppAndView() throws Exception {
        // The shadow webview loads nothing, so onPageFinished is called by hand. The encoded
        // folder path "grade-9%20maths/" is expected to become the title "Grade 9 Maths".
        HostServerWebview a = open("grade-9%20maths/");
        client(a).onPageFinished(a.webView, base + "grade-9%20maths/");
        assertEquals("Grade 9 Maths", a.getTitle().toString());

        String url = base + "p/paper1.pdf";
        // True means the PDF link is intercepted by the screen instead of being loaded in the
        // webview.
        assertTrue(client(a).shouldOverrideUrlLoading(a.webView, url));
        // The first button press brings up the choice dialog, and the positive button on it is the
        // save-in-app path. Negative downloads to the device, as the third test shows, and neutral
        // opens the viewer.
        AlertDialog choice = tap(BUTTON_POSITIVE);
        assertEquals("Download to device or save in app?\n\npaper1.pdf", shadowOf(choice).getMessage().toString());
        // The save runs off the main thread, so await polls the shared progress text until it
        // reports completion.
        await(() -> progressText().startsWith("Save Completed!"));
        // The file is stored in the app's files directory under the URL's last path segment, and
        // its content is the echoed path.
        assertArrayEquals("/p/paper1.pdf".getBytes(), Files.readAllBytes(new File(a.getFilesDir(), "paper1.pdf").toPath()));

        // Same link again, this time choosing neutral, which starts the PDF viewer with the
        // original URL and the bare file name as extras.
        client(a).shouldOverrideUrlLoading(a.webView, url);
        tap(BUTTON_NEUTRAL);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfRendererActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(url, view.getStringExtra("PDF_URL"));
        assertEquals("paper1.pdf", view.getStringExtra("FILE_NAME"));
    }

    @Test
    public void bulkDownloadAfterRewardSavesEveryPdf() throws Exception {
        HostServerWebview a = open("bulk/");
        // The visibility check goes through evaluated JavaScript. Answering the last callback with
        // "true" is what makes the download button appear.
        a.updateFabVisibility();
        shadowOf(a.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        View fab = a.findViewById(R.id.downloadFab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Robolectric's resolver hands out numbered Downloads URIs as rows are inserted.
        // Registering streams for /1 and /2 captures what is written to the first and second
        // inserted files.
        ByteArrayOutputStream[] outs = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        for (int k = 0; k < 2; k++) {
            shadowOf(a.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/" + (k + 1)), outs[k]);
        }
        // Two rounds, each answering the JavaScript link query with a JSON array of two PDF URLs.
        // The first round chooses positive (save in app) and the second chooses negative (download
        // to device).
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            fab.performClick();
            tap(BUTTON_POSITIVE);
            shadowOf(a.webView).getLastEvaluatedJavascriptCallback()
                    .onReceiveValue("[\"" + base + "a.pdf\",\"" + base + "b.pdf\"]");
            shadowOf(Looper.getMainLooper()).idle();
            tap(button);
        }
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        // Completion is asynchronous, so the test waits until two notifications exist before
        // checking the toast and the stored files.
        await(() -> shadowOf(nm).getAllNotifications().size() == 2);
        assertEquals("All files saved to app storage", ShadowToast.getTextOfLatestToast());
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            assertArrayEquals(("/" + name).getBytes(), Files.readAllBytes(new File(a.getFilesDir(), name).toPath()));
        }
        // Insert order follows the URL order: a.pdf goes to stream 1 and b.pdf to stream 2.
        assertEquals("b.pdf", shadowOf(a.getContentResolver()).getInsertStatements().get(1)
                .getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertArrayEquals("/a.pdf".getBytes(), outs[0].toByteArray());
        assertArrayEquals("/b.pdf".getBytes(), outs[1].toByteArray());
    }

    @Test
    public void secondDownloadGetsCopyNameAndFailureIsReported() throws Exception {
        // The same file is downloaded twice. A stream is registered just before each round, so
        // insert k+1 writes into outs[k].
        HostServerWebview a = open("p/");
        // The shadow is taken from the application context's resolver, since that is where these
        // insert statements are recorded.
        ContentResolver resolver = a.getApplicationContext().getContentResolver();
        ByteArrayOutputStream[] outs = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        for (int k = 0; k < 2; k++) {
            shadowOf(resolver).registerOutputStream(
                    Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/" + (k + 1)), outs[k]);
            client(a).shouldOverrideUrlLoading(a.webView, base + "file.pdf");
            tap(BUTTON_NEGATIVE);
            await(() -> progressText().equals("Downloaded to device!"));
        }
        // The second insert of an existing name is expected to get " (1)" before the extension:
        // file.pdf becomes "file (1).pdf".
        assertEquals("file (1).pdf", shadowOf(resolver).getInsertStatements().get(1)
                .getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertArrayEquals("/file.pdf".getBytes(), outs[1].toByteArray());
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Download Complete", shadowOf(n).getContentTitle());

        // The server answers this path with 404, which must end in the failure progress text and a
        // failure toast.
        client(a).shouldOverrideUrlLoading(a.webView, base + "missing.pdf");
        tap(BUTTON_NEGATIVE);
        await(() -> progressText().equals("Download failed!"));
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadAndSslErrorsShowTheirMessages() {
        HostServerWebview a = open("p/");
        // Each row holds an error code, a description and the expected error title. Two rows share
        // code -1 but expect different titles, so the title depends on the description as well.
        Object[][] errors = {{-6, "net::ERR_CONNECTION_FAILED", null}, {-2, "net::ERR_NAME_NOT_RESOLVED", "Domain Not Found"},
                {-1, "net::ERR_NETWORK_CHANGED", "Network Configuration Changed"}, {-1, "net::ERR_FAILED", "Connection Error"}};
        for (Object[] e : errors) {
            // request's first argument is false only for the row with no expected title.
            client(a).onReceivedError(a.webView, request(e[2] != null, base), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return (int) e[0];
                }

                @Override
                public CharSequence getDescription() {
                    return (String) e[1];
                }
            });
            // The first error is an image's, which leaves the page in place.
            assertEquals(e[2] == null ? View.GONE : View.VISIBLE, a.findViewById(R.id.errorLayout).getVisibility());
            if (e[2] != null) {
                assertEquals(e[2], ((TextView) a.findViewById(R.id.errorTitle)).getText().toString());
            }
        }

        // A one-element array lets the anonymous handler count calls, since captured locals must
        // be effectively final.
        int[] cancels = {0};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancels[0]++;
            }
        };
        // The certificate only feeds SslError's constructor. Its validity runs from the epoch to
        // now.
        SslCertificate cert = new SslCertificate("127.0.0.1", "Test CA", new Date(0), new Date());
        int[] types = {SslError.SSL_UNTRUSTED, SslError.SSL_EXPIRED, SslError.SSL_IDMISMATCH, SslError.SSL_NOTYETVALID};
        String[] messages = {"The certificate authority is not trusted.", "The certificate has expired.",
                "The certificate Hostname mismatch.", "The certificate is not yet valid."};
        // Each SSL error type must show its own dialog message and cancel the handler exactly
        // once, so the count equals the number of errors seen.
        for (int k = 0; k < types.length; k++) {
            client(a).onReceivedSslError(a.webView, handler, new SslError(types[k], cert, base));
            assertEquals(messages[k], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(k + 1, cancels[0]);
        }
    }
}
