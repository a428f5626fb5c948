// Stand-in for the host's android.graphics.pdf.PdfRenderer.Page (see ShadowPdfRenderer): size
// in points from the media box, and PDFBox drawing the page scaled to the bitmap.
package stubs.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;
    private PDRectangle mediaBox;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.renderer = Shadow.extract(renderer);
        this.index = index;
        mediaBox = this.renderer.document.getPage(index).getMediaBox();
    }

    @Implementation
    protected int getWidth() { return (int) mediaBox.getWidth(); }

    @Implementation
    protected int getHeight() { return (int) mediaBox.getHeight(); }

    /** Draws the page on white, scaled to the whole bitmap; clip and transform are not supported. */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // renderMode and bitmap config go unchecked, unlike Android, which throws on these.
        int width = destination.getWidth();
        int height = destination.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page to this colour before drawing on it.
        graphics.setBackground(Color.WHITE);
        try {
            renderer.pdfRenderer.renderPageToGraphics(index, graphics,
                    width / mediaBox.getWidth(), height / mediaBox.getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Empty here, unlike Android, which frees the page for the next openPage.
     */
    @Implementation
    protected void close() {}
}
