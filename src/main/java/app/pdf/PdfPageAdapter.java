/*
 * Supplies the pages of a PdfRenderer to a RecyclerView. Binding a row shows the page's cached
 * bitmap, or posts a render of that page to the background handler. The render draws the page at
 * pageWidth under the render lock, caches the result and posts it back to the main thread. Each
 * holder records which page it is bound to, and every result checks that record, so a row that was
 * recycled or rebound ignores stale bitmaps. release sets a volatile flag, drops pending posts,
 * recycles cached bitmaps and nulls the renderer; binds, renders and display posts that start
 * afterwards check the flag and stop.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenor.lebcity.R;

import java.util.concurrent.locks.ReentrantLock;

public class PdfPageAdapter extends RecyclerView.Adapter {

    /**
     * Set to null by release; renderPage checks for null while holding the render lock before
     * opening a page.
     */
    private PdfRenderer renderer;
    private int pageCount;
    /**
     * Width in pixels of every rendered bitmap; each page's height is scaled by the same ratio.
     */
    private int pageWidth;
    /**
     * Pages rendered so far, at most MAX_CACHED_PAGES of them. Guarded by its own lock, since the
     * render thread fills it while the main thread reads and clears it.
     */
    private final SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private static final int MAX_CACHED_PAGES = 10;
    /**
     * Supplied by the caller and held while a page is opened and rendered, so renders through the
     * renderer never overlap.
     */
    private final ReentrantLock renderLock;
    /**
     * Pages whose render is queued or running, with the holder that queued it, so that a second
     * bind of the same page to the same holder does not start another render.
     */
    private final SparseArray<PageViewHolder> renderingPages = new SparseArray<>();
    /**
     * Runs renderPage off the main thread; release removes its queued renders.
     */
    private android.os.Handler backgroundHandler;

    /**
     * Bound to the main looper, so view updates posted from the render thread run on the UI
     * thread.
     */
    private android.os.Handler mainHandler;
    /**
     * Written by release and read on the render thread, so it is volatile.
     */
    private volatile boolean released = false;

    public PdfPageAdapter(PdfRenderer renderer, int pageCount, int pageWidth,
            ReentrantLock renderLock, android.os.Handler backgroundHandler) {
        this.renderer = renderer;
        this.pageCount = pageCount;
        this.pageWidth = pageWidth;
        this.renderLock = renderLock;
        this.backgroundHandler = backgroundHandler;
        this.mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    /**
     * Runs under the cache lock, so a render thread cannot add a bitmap between the recycle loop
     * and the clear.
     */
    public void clearBitmaps() {
        synchronized (bitmapCache) {
            for (int i = 0; i < bitmapCache.size(); i++) {
                Bitmap b = bitmapCache.valueAt(i);
                if(b != null && !b.isRecycled()) b.recycle();
            }
            bitmapCache.clear();
        }
    }

    /**
     * Returns null when the page has not been cached or was evicted.
     */
    private Bitmap cachedBitmap(int page) {
        synchronized (bitmapCache) {
            return bitmapCache.get(page);
        }
    }

    public void bindPage(PageViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Clearing the holder's page record makes any render or display still pending for it discard
     * its result.
     */
    public void recycleHolder(PageViewHolder holder) {
        super.onViewRecycled(holder);
        holder.reset();
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_page_view, parent, false);
        return new PageViewHolder(view);
    }

    /**
     * The flag is set first, so a render already running sees it at its next check and drops its
     * bitmap rather than caching it.
     */
    public void release() {
        released = true;

        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        clearBitmaps();

        synchronized (renderingPages) {
            renderingPages.clear();
        }

        renderer = null;
    }

    @Override
    public int getItemCount() { return pageCount; }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((PageViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PageViewHolder) holder);
    }

    /**
     * boundPage and isBound record which page this row currently wants; bitmaps for any other page
     * are ignored.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {
        private ImageView pageImage;
        private ProgressBar progressBar;
        /**
         * -1 means the row is not bound to any page.
         */
        private int boundPage = -1;
        private boolean isBound = false;

        PageViewHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.pdf_image);
            progressBar = itemView.findViewById(R.id.progressBar);

            if (pageImage != null) {
                pageImage.setAdjustViewBounds(true);
                pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        void bind(int position) {

            if (released) return;

            boundPage = position;
            isBound = true;

            // The spinner is shown and the old image cleared, so the previous page never appears
            // while the new one loads.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (pageImage != null) {
                pageImage.setImageBitmap(null);
            }

            // On a cache hit the bitmap is shown without any render.
            Bitmap cached = cachedBitmap(position);
            if (cached != null && !cached.isRecycled()) {
                showBitmap(cached, position);
                return;
            }

            // Check if currently rendering to prevent duplicate work
            synchronized (renderingPages) {
                // Only this same holder blocks a new render. If another holder queued the page,
                // this holder takes over the entry and queues its own render. Whichever render
                // gets the lock second then finds the page in the cache and just shows it.
                if (renderingPages.get(position) == this) {
                    return;
                }
                renderingPages.put(position, this);
            }

            // The page index is captured by value; renderPage rechecks it against boundPage when
            // the post runs.
            backgroundHandler.post(() -> renderPage(position));
        }

        void reset() {
            boundPage = -1;
            isBound = false;
        }

        /**
         * Checked before posting and again on the main thread, since the row may be rebound in
         * between. For example, page 3's bitmap is posted, then the row is rebound to page 7
         * before the post runs: boundPage is 7, not 3, so nothing is drawn.
         */
        private void showBitmap(Bitmap bitmap, int page) {
            if (!isBound || boundPage != page || released) {
                return;
            }
            mainHandler.post(() -> {
                if (isBound && boundPage == page && !released) {
                    if (pageImage != null) {
                        pageImage.setImageBitmap(bitmap);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The first check skips the work when the row was rebound or released while this render
         * waited in the queue.
         */
        private void renderPage(int index) {
            try {
                if (released || !isBound || boundPage != index) {
                    return;
                }

                Bitmap bitmap = null;
                PdfRenderer.Page page = null;

                try {
                    // The finally block unlocks on every path, including the early returns below.
                    renderLock.lock();

                    if (released || renderer == null) {
                        return;
                    }

                    // Double-checked locking for cache
                    Bitmap cached = cachedBitmap(index);
                    if (cached != null && !cached.isRecycled()) {
                        showBitmap(cached, index);
                        return;
                    }

                    page = renderer.openPage(index);
                    int pageHeight = page.getHeight();
                    int pageWidth = page.getWidth();

                    // For example, with pageWidth 1080 and a 612 by 792 page, the ratio is about
                    // 1.7647, and scaledHeight is (int) 1397.6, which is 1397.
                    float ratio = (float) PdfPageAdapter.this.pageWidth / pageWidth;
                    int scaledHeight = (int) (pageHeight * ratio);

                    bitmap = Bitmap.createBitmap(PdfPageAdapter.this.pageWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // A new ARGB_8888 bitmap is transparent, so the fill gives the page a white
                    // background wherever nothing is drawn.
                    canvas.drawColor(Color.WHITE);

                    // With no clip rectangle and no transform, the page is scaled to fill the
                    // whole bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                } catch (IllegalStateException e) {
                    Log.e("PdfRenderAdapter", "Error rendering page " + index, e);
                } catch (Exception e) {
                    Log.e("PdfRenderAdapter", "Unexpected error rendering page " + index, e);
                } finally {
                    // The page is closed after the lock is released, and a failure to close it is
                    // only logged.
                    renderLock.unlock();

                    if (page != null) {
                        try {
                            page.close();
                        } catch (Exception e) {
                            Log.e("PdfRenderAdapter", "Error closing page", e);
                        }
                    }
                }

                // bitmap is still null here when an exception was thrown before it was created.
                if (bitmap != null && !bitmap.isRecycled()) {
                    synchronized (bitmapCache) {
                        // Checked under the lock, so release cannot clear the cache before this
                        // bitmap is added.
                        if (released) {
                            return;
                        }
                        // The page farthest from this one is dropped without recycling, since
                        // a row may still show it.
                        if (bitmapCache.size() >= MAX_CACHED_PAGES) {
                            // SparseArray keeps its keys in ascending order, so the choice is
                            // between the smallest and the largest key. With keys 2 to 11 and
                            // index 12, 12-2=10 is greater than 11-12=-1, so page 2 goes. With
                            // index 0, -2 is not greater than 11, so page 11 goes.
                            int last = bitmapCache.size() - 1;
                            bitmapCache.removeAt(index - bitmapCache.keyAt(0)
                                    > bitmapCache.keyAt(last) - index ? 0 : last);
                        }
                        bitmapCache.put(index, bitmap);
                    }
                    showBitmap(bitmap, index);
                } else {
                    // On failure the spinner is hidden on the main thread, but only if the row
                    // still shows this page.
                    mainHandler.post(() -> {
                        if (progressBar != null && isBound && boundPage == index) {
                            progressBar.setVisibility(View.GONE);
                        }
                        Log.e("PdfRenderAdapter", "Failed to render page " + index);
                    });
                }
            } finally {
                // The page is no longer in progress on every exit path
                synchronized (renderingPages) {
                    renderingPages.delete(index);
                }
            }
        }
    }
}
