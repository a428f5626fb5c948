/*
 * Displays a PDF as a RecyclerView of pages. onCreate starts a dedicated render thread. It then
 * either opens a local file directly, or downloads a remote one on a background executor and posts
 * the result back to the main thread. openPdf builds a PdfRenderer and hands it to PdfPageAdapter
 * with the page count, the screen width, a shared lock and the render handler. onDestroy releases
 * the adapter first, then closes the renderer on the render thread.
 */
package com.brarenor.lebcity;

import app.pdf.PdfPageAdapter;

import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shows the pages of a PDF given by "PDF_URL": a local path, or an http(s) URL that is first
 * fetched into the cache. "FILE_NAME" is the title.
 */
public class PdfRendererActivity extends AppCompatActivity {
    /**
     * Handed to the adapter together with renderHandler, so both share one lock instance for the
     * lifetime of this activity.
     */
    private final ReentrantLock renderLock = new ReentrantLock();
    private HandlerThread renderThread;
    private Handler renderHandler;
    private PdfRenderer renderer;
    private PdfPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_renderer);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("FILE_NAME"));

        renderThread = new HandlerThread("PdfRender");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());

        String pdfUrl = getIntent().getStringExtra("PDF_URL");
        // Only these two schemes are downloaded; any other value, including a content or file URI,
        // is treated as a filesystem path.
        if (pdfUrl.startsWith("http://") || pdfUrl.startsWith("https://")) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    File file = fetchToCache(pdfUrl);
                    // The outcome is posted to the main looper because openPdf and showOpenError
                    // touch views and activity fields.
                    mainHandler.post(() -> openPdf(file));
                } catch (IOException e) {
                    mainHandler.post(this::showOpenError);
                }
            });
        } else {
            openPdf(new File(pdfUrl));
        }
    }

    private File fetchToCache(String pdfUrl) throws IOException {
        // Always the same cache name, so each remote PDF overwrites the previously fetched one.
        File file = new File(getCacheDir(), "viewer.pdf");
        HttpURLConnection connection = (HttpURLConnection) new URL(pdfUrl).openConnection();
        try (InputStream input = connection.getInputStream();
             OutputStream output = new FileOutputStream(file)) {
            input.transferTo(output);
        } finally {
            // disconnect runs even when the copy fails, and the IOException still reaches the
            // caller, which shows the error.
            connection.disconnect();
        }
        return file;
    }

    private void openPdf(File file) {
        // The activity may have closed while the file was fetched.
        if (isDestroyed()) {
            return;
        }
        try {
            // A bad path, an unreadable file or content that is not a PDF lands in the catch and
            // closes the activity with a toast.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | SecurityException e) {
            showOpenError();
            return;
        }
        adapter = new PdfPageAdapter(renderer, renderer.getPageCount(),
                getResources().getDisplayMetrics().widthPixels, renderLock, renderHandler);
        RecyclerView pages = findViewById(R.id.pdfPages);
        pages.setAdapter(adapter);
    }

    private void showOpenError() {
        Toast.makeText(this, "Could not open this PDF", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        // Closed on the render thread, after the page it may be drawing has been closed.
        renderHandler.post(() -> {
            if (renderer != null) {
                renderer.close();
            }
        });
        // quitSafely lets the close task already posted above run before the render thread's
        // looper stops.
        renderThread.quitSafely();
        super.onDestroy();
    }
}
