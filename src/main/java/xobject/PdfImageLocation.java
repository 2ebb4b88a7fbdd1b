package xobject;

import android.graphics.RectF;

import java.util.List;

/**
 * Where the images of one PDF page lie: the page's crop box size and each image rectangle in page
 * units (from DoOperator).
 */
public final class PdfImageLocation {
    private final float width;
    private final float height;
    private final List<RectF> rects;

    public PdfImageLocation(float width, float height, List<RectF> rects) {
        this.width = width;
        this.height = height;
        this.rects = rects;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<RectF> getRects() {
        return rects;
    }
}
