/*
 * Drives the host's WebView through each page load: it hides the view when a page starts, restyles
 * a file-listing table with injected CSS and script once the page finishes, and reveals the view
 * shortly after that script returns. The styleApplied flag is reset in onPageStarted and set by
 * the styling callback. It gates both the reveal through RevealTimer and the early spinner hiding
 * in onPageCommitVisible. Main-frame load errors and certificate errors are reported through the
 * host. Links ending in common document or media extensions are intercepted and offered as view,
 * save or download actions.
 */
package com.brarenor.lebcity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

class PdfWebViewClient extends WebViewClient {
    private boolean pageLoaded = false;
    final ProgressBar progressBar;
    final HostServerWebview host;
    /**
     * True once the styling script has run for the current page; false from each onPageStarted
     * until then.
     */
    private boolean styleApplied = false;

    PdfWebViewClient(HostServerWebview host, ProgressBar progressBar) {
        this.host = host;
        this.progressBar = progressBar;
    }

    /**
     * Called by RevealTimer. It does nothing unless the style is in place, so a timer that fires
     * after a new page has started leaves the view hidden.
     */
    final void revealWebView() {
        if (styleApplied) {
            host.webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // The spinner can go early here only if styling is already done; the view itself stays
        // hidden until revealWebView runs.
        if (styleApplied && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Refresh is turned off on every finished page; showLoadError and the not-available branch
        // below turn it back on.
        host.swipeRefresh.setEnabled(false);
        host.updateFabVisibility();
        host.hideErrorView();
        pageLoaded = true;
        // The last path segment becomes the title: dashes turn into spaces and formatTitle
        // capitalizes each word, so a path ending in past-papers-2020 gives "Past Papers 2020".
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        if (!pathSegments.isEmpty()) {
            String lastPathSegment = pathSegments.get(pathSegments.size() - 1);
            lastPathSegment = lastPathSegment.replaceAll("-", " ");
            String formattedTitle = host.formatTitle(lastPathSegment);
            host.setTitle(formattedTitle);
        }
        // The body markup is checked for three fixed messages. The first shows the close button,
        // the second shows it and the help label, and the third replaces the whole page with a
        // local error page and re-enables refresh.
        host.webView.evaluateJavascript("document.body.innerHTML", html -> {
            if (html.contains("Google Drive can't scan this file for viruses")) {
                host.closeButton.setVisibility(View.VISIBLE);
            } else if (html.contains("Sorry, you can't view or download this file at this time.")) {
                host.closeButton.setVisibility(View.VISIBLE);
                host.helpLabel.setVisibility(View.VISIBLE);
            } else if (html.contains("Web page not available")) {
                host.swipeRefresh.setEnabled(true);
                // window.stop halts any loading before document.open and document.write replace
                // the page with the inline error markup, which is passed through btoa and atob
                // first.
                String errorHtmlJs = "var errorHtml = '<html><head><style>body { display: flex; flex-direction: column; align-items: center; justify-content: center; height: 100vh; background-color: #ffffff; margin: 0; }h1 { color: #ff0000; font-size: 24px; text-align: center; animation: blink 1s infinite; margin: 0; }h2 { color: #000000; font-size: 18px; text-align: center; margin-top: 10px; animation: none; }@keyframes blink { 0% { opacity: 0; } 50% { opacity: 1; } 100% { opacity: 0; } }</style></head><body><h1>ERROR: Something Went Wrong!</h1><h2>Unstable Internet Connection</h2><h2>Please Swipe Down To Refresh</h2></body></html>';" +
                        "var encodedHtml = btoa(errorHtml);" +
                        "window.stop();" +
                        "document.open();" +
                        "document.write(atob(encodedHtml));" +
                        "document.close();";
                host.webView.evaluateJavascript(errorHtmlJs, null);
            }
        });
        // The styling script is posted to the main looper, so it runs on a later turn after this
        // callback returns.
        host.mainHandler.post(() -> {
            // The script adds a stylesheet with day rules and prefers-color-scheme dark overrides,
            // then hides the address, first h1, thead, first body row, second column, first input
            // and icons. Each link's text becomes a name block, with underscores turned into
            // spaces and some site suffixes removed, plus a size block: "12k" shows as "12KB",
            // while "-" or a data-sort of -1 shows no size. Clicking a row outside that block
            // clicks its link. Rows are resorted: two four-digit names go newest first, so 2021
            // comes before 2019, and other names compare by locale. Support buttons call
            // Android.onClicked.
            String js = "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.appendChild(document.createTextNode(\"" +
                    "html { background: #fff; }" +
                    "body { font-size: 14px; }" +
                    "table { width: 100%; table-layout: fixed; }td { word-wrap: break-word; padding: 8px; font-weight: bold;}td a { overflow: hidden; -o-text-overflow: ellipsis; text-overflow: ellipsis; white-space: normal; display: flex; align-items: flex-start; overflow-wrap: break-word; word-break: break-all; font-weight: bold; }.icon { display: none; }.file-info { display: flex; flex-direction: column; align-items: center; justify-content: center; text-align: center; width: 100%; }.file-name { font-size: 1em; margin: 0 8px; width: calc(100% - 16px); overflow-wrap: break-word; font-weight: bold; text-align: center; color: #0022FF; }.file-size { font-size: 0.8em; color: grey; font-weight: bold; margin-top: 4px; text-align: center; }#table-list tbody { padding: 0; }#table-list tr { display: flex; flex-direction: column; align-items: center; background: #ffffff; margin: 12px 16px; padding: 16px 24px; border-radius: 8px; box-shadow: 0 4px 8px rgba(0,0,0,0.2); cursor: pointer; }#table-list tr td { width: 100%; padding: 0; }#table-list tr td:first-child { text-align: center; font-size: 16px; font-weight: bold; color: #0022FF; margin-bottom: 8px; }#table-list tr td:first-child a { display: inline-flex; align-items: center; justify-content: center; width: 100%; }#table-list tr td:first-child a img.icon { display: none; }#table-list tr td:nth-child(3) { font-size: 14px; color: #666666; text-align: center; margin-top: 8px; }" +
                    "@media (prefers-color-scheme: dark) {" +
                    "  html, body { background: #000 !important; color: #fff !important; }" +
                    "  #table-list { background: #000 !important; }" +
                    "  tbody tr:nth-child(odd) { background-color: #1a1a1a !important; border-top: 1px solid #2a2a2a !important; border-bottom: 1px solid #2a2a2a !important; }" +
                    "  tbody tr { background: #222 !important; color: #fff !important; }" +
                    "  .file-name { color: #66aaff !important; }" +
                    "  .file-size { color: #bbb !important; }" +
                    "  #table-list tr { background: #222 !important; box-shadow: 0 4px 8px rgba(255,255,255,0.1) !important; }" +
                    "  #table-list tr:hover { background: #333 !important; }" +
                    "  table { background: #000 !important; }" +
                    "  td, th { color: #fff !important; }" +
                    "}" +
                    "\"));" +
                    "document.head.appendChild(style);" +
                    "function formatFileSize(size) {" +
                    "  if (size === '-' || size === '') return '';" +
                    "  size = size.trim();" +
                    "  if (size.endsWith('k')) {" +
                    "    size = size.slice(0, -1) + 'K';" +
                    "  }" +
                    "  return size + 'B';" +
                    "}" +
                    "var list = document.getElementsByTagName('address')[0]; if(list) list.style.display = 'none';" +
                    "var list2 = document.getElementsByTagName('h1')[0]; if(list2) list2.style.display = 'none';" +
                    "var list3 = document.getElementsByTagName('thead')[0]; if(list3) list3.style.display = 'none';" +
                    "var list4 = document.getElementsByTagName('tbody')[0];" +
                    "if (list4) {" +
                    "  if (list4.children.length > 0) { list4.children[0].style.display = 'none'; }" +
                    "  for (var i = 0; i < list4.children.length; i++) {" +
                    "    var tab_r = list4.children[i];" +
                    "    if (tab_r.children[1]) tab_r.children[1].style.display = 'none';" +
                    "    if (tab_r.children[2]) {" +
                    "      var aEl = tab_r.children[0].querySelector('a');" +
                    "      if(aEl) {" +
                    "        var fileNameText = aEl.textContent.trim()" +
                    "            .replace(/_/g, ' ')" +
                    "            .replace(/\\b(_downloaded_from_tvetpapers.co.za| - tvetpapers.co.za| from tvetpapers.co.za|TVET-lite|TVET lite)\\b/g, '')" +
                    "            .replace(/\\s+/g, ' ')" +
                    "            .trim();" +
                    "        var fileSize = tab_r.children[2].getAttribute('data-sort') === '-1' ? '' : formatFileSize(tab_r.children[2].textContent);" +
                    "        var fontSize = fileNameText.toLowerCase().indexOf('.pdf') === -1 ? '1.2em' : '1em';" +
                    "        var newInnerHTML = '<div class=\"file-info\">' +" +
                    "            '<div class=\"file-name\" style=\"font-size:' + fontSize + '; font-weight:bold; color:#0022FF;\">' + fileNameText + '</div>' +" +
                    "            (fileSize ? '<div class=\"file-size\">File \u2022 ' + fileSize + '</div>' : '') +" +
                    "            '</div>';" +
                    "        aEl.innerHTML = newInnerHTML;" +
                    "      }" +
                    "      tab_r.children[2].style.display = 'none';" +
                    "    }" +
                    "    tab_r.addEventListener('click', function(e) {" +
                    "      if (e.target.closest('.file-info')) return;" +
                    "      var link = this.querySelector('td:first-child a');" +
                    "      if(link) { link.click(); e.stopPropagation(); }" +
                    "    });" +
                    "  }" +
                    "}" +
                    "var tbody = document.getElementsByTagName('tbody')[0];" +
                    "if(tbody){" +
                    "  var rows = Array.prototype.slice.call(tbody.children, 0);" +
                    "  rows.sort(function(a, b){" +
                    "    var textA = a.children[0].textContent.trim();" +
                    "    var textB = b.children[0].textContent.trim();" +
                    "    var matchA = textA.match(/^\\d{4}$/);" +
                    "    var matchB = textB.match(/^\\d{4}$/);" +
                    "    if(matchA && matchB){" +
                    "      return parseInt(textB) - parseInt(textA);" +
                    "    } else {" +
                    "      return textA.localeCompare(textB);" +
                    "    }" +
                    "  });" +
                    "  for(var i=0; i<rows.length; i++){" +
                    "    tbody.appendChild(rows[i]);" +
                    "  }" +
                    "}" +
                    "var content1 = document.getElementsByClassName('content')[0];if (content1) { content1.style.margin = '1px'; content1.style.padding = '1px'; }" +
                    "var list5 = document.getElementsByTagName('input')[0]; if (list5) list5.style.display = 'none';" +
                    "var icons = document.getElementsByClassName('icon');for (var i = 0; i < icons.length; i++) { icons[i].style.display = 'none'; }" +
                    "var btns = document.getElementsByTagName('button');for (var i = 0; i < btns.length; i++) {" +
                    "  if (btns[i].getAttribute('aria-label') === 'Support') {" +
                    "    btns[i].setAttribute('onclick', 'Android.onClicked()');" +
                    "  }" +
                    "}";
            // styleApplied is set only once the script has run, and a one-shot RevealTimer reveals
            // the view about 50 ms later.
            host.webView.evaluateJavascript(js, result -> {
                styleApplied = true;
                new RevealTimer(this, 50, 50).start();
            });
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.hideErrorView();
        // Every navigation resets both flags and hides the view while keeping its layout space;
        // the spinner shows until the next styling pass finishes.
        pageLoaded = false;
        host.webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        styleApplied = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A failed image or script leaves the page itself in place.
        if (!request.isForMainFrame()) {
            return;
        }
        // Main-frame failures are shown in the host's native error panel through showLoadError.
        int errorCode = error.getErrorCode();
        String description = error.getDescription().toString();
        Log.e("WebView", "onReceivedError: " + errorCode + " - " + description);
        host.showLoadError(errorCode, description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        String message = "SSL Certificate error.";
        // Primary errors not listed below keep the generic message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
        }
        // The load is always cancelled before the dialog appears; the dialog only explains why and
        // offers no way to proceed.
        handler.cancel();
        builder.setTitle("SSL Certificate Error");
        builder.setMessage(message);
        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Intercepts navigations whose URL ends in one of the listed extensions. Returning true keeps
     * the WebView from loading them, and the user gets a dialog instead. The test is
     * case-sensitive, so a URL ending in .PDF loads normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("URL", url);
        List<String> fileExtensions = Arrays.asList(
                ".pdf", ".doc", ".docx", ".mp4", ".mov", ".mp3", ".m4a",
                ".xls", ".xlsx", ".ppt", ".pptx", ".zip"
        );
        for (String extension : fileExtensions) {
            if (url.endsWith(extension)) {
                // The last path segment serves both as the saved file name and as the name shown
                // in the dialog.
                String fileName = Uri.parse(url).getLastPathSegment();
                // No dialog is built for a finishing or destroyed activity, but returning true
                // still keeps the WebView from loading the URL.
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.runOnUiThread(() -> {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(host, R.style.AlertDialogCustom);
                            builder.setTitle("DOWNLOAD or SAVE");
                            builder.setMessage("Download to device or save in app?\n\n" + fileName);
                            // View hands the URL and name to PdfRendererActivity. The save and
                            // download buttons go through showAdThenRun, so every third one may
                            // show an interstitial first.
                            builder.setNeutralButton("View", (dialog, which) -> {
                                Intent intent = new Intent(host.getApplicationContext(), PdfRendererActivity.class);
                                intent.putExtra("PDF_URL", url);
                                intent.putExtra("FILE_NAME", fileName);
                                host.startActivity(intent);
                            });
                            builder.setPositiveButton("Save in App", (dialog, which) -> {
                                host.showAdThenRun(() -> host.downloadPdf(url, fileName, true));
                            });
                            builder.setNegativeButton("Download", (dialog, which) -> {
                                host.showAdThenRun(() -> host.downloadPdf(url, fileName, false));
                            });
                            builder.setOnCancelListener(dialog -> {
                            });
                            Dialog dialog = builder.create();
                            // Checked again just before show, since the activity can start
                            // finishing between posting and running.
                            if (!host.isFinishing() && !host.isDestroyed()) {
                                dialog.show();
                            }
                        } catch (Exception e) {
                            Log.e("DialogError", "Failed to show dialog", e);
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }
}
