/*
 * Keeps the host's WebView hidden behind the progress bar while a page loads, and checks the
 * result afterwards. onPageStarted hides the view and clears pageReady. onPageFinished disables
 * refresh, then reads the body HTML to show the host's error controls when known error text
 * appears, or writes a built-in error page in its place. It also posts a script that hides table
 * parts and page chrome. That script's callback sets pageReady and reveals the view.
 * onReceivedError replaces a failed main frame with the same built-in error page.
 */
package com.brarenor.lebcity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class PageWebViewClient extends WebViewClient {
    final HostDriveWebview host;
    final ProgressBar progressBar;
    /**
     * Created with the constructing thread's looper, which is the main thread because the client
     * is built in HostDriveWebview.onCreate.
     */
    private Handler handler = new Handler();
    private boolean pageFinished = false;
    /**
     * Cleared at each page start and set only by the cleanup script's callback. The WebView
     * becomes visible only when this is true.
     */
    private boolean pageReady = false;

    PageWebViewClient(HostDriveWebview host, ProgressBar progressBar) {
        this.host = host;
        this.progressBar = progressBar;
    }

    /**
     * Refresh is disabled here unless an error page has shown the error controls. The page is
     * shown only after onPageFinished's script callback sets pageReady, so an earlier
     * onPageCommitVisible leaves it hidden.
     */
    private void showPageIfReady() {
        host.swipeRefreshLayout.setEnabled(host.errorLayout.getVisibility() == View.VISIBLE);
        if (pageReady) {
            host.webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        showPageIfReady();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageFinished = false;
        // INVISIBLE, unlike GONE, keeps the WebView in the layout, so the page is still measured
        // and rendered while it is hidden.
        host.webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        pageReady = false;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
        // Refresh starts disabled for every finished page. The error branches below turn it back
        // on, and showPageIfReady later recomputes it from the error layout's visibility.
        host.swipeRefreshLayout.setEnabled(false);


        // The callback receives the body as a JSON-encoded string on the main thread. The branches
        // are tested in order, and only the first matching text or URL takes effect.
        host.webView.evaluateJavascript("document.body.innerHTML", html -> {
            if (html.contains("Google Drive can't scan this file for viruses")) {
                host.swipeRefreshLayout.setEnabled(true);
                host.backButton.setVisibility(View.VISIBLE);
                host.errorLayout.setVisibility(View.VISIBLE);
                // 150 is a percentage, so the error page opens at one and a half times its normal
                // scale.
                host.webView.setInitialScale(150); //show text with more zoom

            } else if (html.contains("Sorry, you can't view or download this file at this time.")) {
                host.swipeRefreshLayout.setEnabled(true);
                host.backButton.setVisibility(View.VISIBLE);
                host.hintText.setVisibility(View.VISIBLE);
                host.errorLayout.setVisibility(View.VISIBLE);

            } else if (html.contains("Web page not available")) {
                host.swipeRefreshLayout.setEnabled(true);
                // The built-in message replaces the current document through document.write.
                // Refresh was already enabled above, so a swipe can reload the page.
                host.webView.evaluateJavascript(
                        "var errorHtml = '" +
                                "<html><head><style>" +
                                "body { display: flex; flex-direction: column; align-items: center; justify-content: center; " +
                                "height: 100vh; background-color: #ffffff; margin: 0; }" +
                                "h1 { color: #ff0000; font-size: 24px; text-align: center; animation: blink 1s infinite; margin: 0; }" +
                                "h2 { color: #000000; font-size: 18px; text-align: center; margin-top: 10px; animation: none; }" +
                                "@keyframes blink { 0% { opacity: 0; } 50% { opacity: 1; } 100% { opacity: 0; } }" +
                                "</style></head><body>" +
                                "<h1>ERROR: Something Went Wrong!</h1>" +
                                "<h2>Unstable Internet Connection</h2>" +
                                "<h2>Please Swipe Down To Refresh</h2>" +
                                "</body></html>';" +
                                "var encodedHtml = btoa(errorHtml);" +
                                "window.stop();" + // Stop any further loading of the page
                                "document.open();" + // Open the document stream for writing
                                "document.write(atob(encodedHtml));" + // Load the encoded error message
                                "document.close();",
                        null
                );
                host.backButton.setVisibility(View.VISIBLE);
                host.hintText.setVisibility(View.VISIBLE);
                host.errorLayout.setVisibility(View.VISIBLE);

            } else if (url.contains("https://drive.google.com/drive/")) {
                host.backButton.setVisibility(View.GONE);

            } else if (url.contains("https://files-host.example/")) {
                host.backButton.setVisibility(View.VISIBLE);

            }
        });


        // Posted, so it runs after onPageFinished returns. The script runs after every page,
        // including error pages. It hides the first address, h1, thead and input elements, the
        // first body row, and the second and third cell of every row, and trims the first
        // "content" element's margin and padding. The callback ignores the result and sets
        // pageReady.
        handler.post(() -> host.webView.evaluateJavascript(
                "const list = document.getElementsByTagName('address')[0];" +
                        "list.style.display = 'none';" +
                        "const list2 = document.getElementsByTagName('h1')[0];" +
                        "list2.style.display = 'none';" +
                        "const list3 = document.getElementsByTagName('thead')[0];" +
                        "list3.style.display = 'none';" +
                        "const list4 = document.getElementsByTagName('tbody')[0];" +
                        "list4.children[0].style.display = 'none';" +
                        "for (var i = 0; i < list4.children.length; i++) {" +
                        "    var tab_r = list4.children[i];" +
                        "    tab_r.children[1].style.display = 'none';" +
                        "    tab_r.children[2].style.display = 'none';" +
                        "}" +
                        "var content1 = document.getElementsByClassName('content')[0];" +
                        "content1.style.margin = '1px';" +
                        "content1.style.padding = '1px';" +
                        "const list5 = document.getElementsByTagName('input')[0];" +
                        "list5.style.display = 'none';" +
                        "", result -> {
                    // Ensure the page is ready to show after JavaScript changes
                    pageReady = true;
                    showPageIfReady();
                }));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A failed image or script leaves the page itself in place.
        if (!request.isForMainFrame()) {
            return;
        }
        host.swipeRefreshLayout.setEnabled(true);
        view.evaluateJavascript(
                "var errorHtml = '" +
                        "<html><head><style>" +
                        "body { display: flex; flex-direction: column; align-items: center; justify-content: center; " +
                        "height: 100vh; background-color: #ffffff; margin: 0; }" +
                        "h1 { color: #ff0000; font-size: 24px; text-align: center; animation: blink 1s infinite; margin: 0; }" +
                        "h2 { color: #000000; font-size: 18px; text-align: center; margin-top: 10px; animation: none; }" +
                        "@keyframes blink { 0% { opacity: 0; } 50% { opacity: 1; } 100% { opacity: 0; } }" +
                        "</style></head><body>" +
                        "<h1>ERROR: Something Went Wrong!</h1>" +
                        "<h2>Unstable Internet Connection</h2>" +
                        "<h2>Please Swipe Down To Refresh</h2>" +
                        "</body></html>';" +
                        "var encodedHtml = btoa(errorHtml);" +
                        "window.stop();" + // Stop any further loading of the page
                        "document.open();" + // Open the document stream for writing
                        "document.write(atob(encodedHtml));" + // Load the encoded error message
                        "document.close();",
                null
        );
    }
}
