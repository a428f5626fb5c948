/*
 * Enqueues one download with the system DownloadManager when run as a Callback, typically through
 * HostDriveWebview.runAfterAd. The request carries the WebView's cookies for the URL and the
 * page's user agent, so the server sees the same session as the page. A notification is shown
 * during the download and after it completes. The file is written to the public Downloads folder
 * under only the last path segment of the given name.
 */
package com.brarenor.lebcity;

import app.pdf.Callback;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;

class DownloadEnqueuer implements Callback {
    final String url;
    final String userAgent;
    final String fileName;
    final HostDriveWebview webview;

    DownloadEnqueuer(HostDriveWebview webview, String url, String userAgent, String fileName) {
        this.webview = webview;
        this.url = url;
        this.userAgent = userAgent;
        this.fileName = fileName;
    }

    /**
     * Keeps the text after the last '/' or '\\', so "a/b\\c.pdf" gives "c.pdf". With no separator
     * the maximum is -1 and +1 gives 0, so the whole name is kept. A bare "." or ".." becomes "_"
     * or "__", so it cannot name the folder itself or its parent. A null name returns null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            base = base.replace('.', '_');
        }
        return base;
    }

    @Override
    public void run() {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) webview.getSystemService(
                Context.DOWNLOAD_SERVICE);
        // The name is reduced to one segment here, so a name with separators still lands directly
        // in Downloads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                lastPathSegment(fileName));
        dm.enqueue(request);
    }
}
