/*
 * Tests the PDF viewer: pages drawn as screen-wide bitmaps, fetching over HTTP and recycling
 * bitmaps on destroy, the page adapter's handling of reused rows, and closing on a file that is
 * not a PDF. Test files are built with PDFBox as two blank pages of its default size, and the size
 * checks rely on that page's 612 by 792 ratio. Rendering finishes asynchronously, so helpers poll
 * the list while idling the main looper.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.pdf.PdfPageAdapter;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(RobolectricTestRunner.class)
public class PdfRendererActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private File twoPagePdf() throws Exception {
        // Written to the same name on every call, so each test starts from a fresh two-page file.
        File file = new File(dir, "paper.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return file;
    }

    private ActivityController<PdfRendererActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfRendererActivity.class)
                .putExtra("PDF_URL", url).putExtra("FILE_NAME", "Paper 1");
        // visible attaches the window so the list actually lays out rows; without it getChildAt
        // finds no row to inspect.
        return Robolectric.buildActivity(PdfRendererActivity.class, intent).setup().visible();
    }

    /** Scrolls to the page and waits until its row shows a bitmap. */
    private Bitmap page(ListView pages, int position) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            pages.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            // ListView keeps views only for visible rows, so the child index is the position minus
            // the first visible position. A null row means it is not laid out yet.
            View row = pages.getChildAt(position - pages.getFirstVisiblePosition());
            Drawable image = row == null ? null
                    : ((ImageView) row.findViewById(R.id.pdf_image)).getDrawable();
            Bitmap bitmap = image == null ? null : ((BitmapDrawable) image).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
            // At most 100 tries of 100 ms, about ten seconds, before the page counts as never
            // shown.
            Thread.sleep(100);
        }
        throw new AssertionError("page " + position + " not shown");
    }

    /** Checks both pages are drawn as wide as the screen at the Letter page's aspect ratio. */
    private Bitmap[] assertTwoPages(PdfRendererActivity activity) throws InterruptedException {
        ListView pages = activity.findViewById(R.id.pdfPages);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Bitmap[] shown = {page(pages, 0), page(pages, 1)};
        assertEquals(2, pages.getCount());
        for (Bitmap bitmap : shown) {
            assertEquals(width, bitmap.getWidth());
            // A one-pixel tolerance absorbs rounding. For example, a 320-pixel-wide screen gives
            // 320 * 792 / 612, about 414.1 pixels of height.
            assertEquals(width * 792 / 612.0, bitmap.getHeight(), 1);
        }
        // The title comes from the FILE_NAME extra, not from the file or URL.
        assertEquals("Paper 1", activity.getActionBar().getTitle());
        return shown;
    }

    @Test
    public void showsEachPageScreenWide() throws Exception {
        assertTwoPages(open(twoPagePdf().getAbsolutePath()).get());
    }

    @Test
    public void fetchesHttpPdfThenReleasesOnDestroy() throws Exception {
        byte[] pdf = Files.readAllBytes(twoPagePdf().toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.pdf", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            ActivityController<PdfRendererActivity> controller =
                    open("http://127.0.0.1:" + server.getAddress().getPort() + "/p.pdf");
            Bitmap[] shown = assertTwoPages(controller.get());
            controller.pause().stop().destroy();
            // After full teardown both shown bitmaps must be recycled, so the viewer's memory is
            // released on destroy.
            assertTrue(shown[0].isRecycled() && shown[1].isRecycled());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rowBoundToAPageQueuedForAnotherRowStillShowsIt() throws Exception {
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(twoPagePdf(), ParcelFileDescriptor.MODE_READ_ONLY));
        // The adapter is built directly with the renderer, the page count, a lock and a
        // main-thread handler, without any activity.
        RecyclerView.Adapter adapter = new PdfPageAdapter(renderer, 2, 100, new ReentrantLock(),
                new Handler(Looper.getMainLooper()));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        // The first holder is bound to page 0, recycled and rebound to page 1. Then the second
        // holder is bound to page 0, whose render may still be queued for the first holder, and it
        // must still end up with a bitmap.
        adapter.onBindViewHolder(first, 0);
        adapter.onViewRecycled(first);
        adapter.onBindViewHolder(first, 1);
        adapter.onBindViewHolder(second, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Drawable image = ((ImageView) second.itemView.findViewById(R.id.pdf_image)).getDrawable();
        assertTrue(((BitmapDrawable) image).getBitmap() != null);
        renderer.close();
    }

    @Test
    public void closesWithMessageWhenFileIsNotPdf() throws Exception {
        File text = new File(dir, "notes.pdf");
        // A text file with a .pdf name, so only the content identifies it as not a PDF.
        Files.writeString(text.toPath(), "not a pdf");
        ActivityController<PdfRendererActivity> controller = open(text.getAbsolutePath());
        assertEquals("Could not open this PDF", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // The controller is torn down even though the activity is already finishing, closing out
        // its lifecycle.
        controller.pause().stop().destroy();
    }
}
