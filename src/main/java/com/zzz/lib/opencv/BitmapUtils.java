package com.zzz.lib.opencv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap operations of the page-capture pipeline (lib_pdf ProcessHelper): rotate, scale, crop and
 * the enhancement filters. Each method returns a new bitmap; with recycle set, the source is
 * recycled when a new bitmap was made.
 */
public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private BitmapUtils() {
    }

    public Bitmap rotate(Bitmap src, int degrees, boolean recycle) {
        if (degrees % 360 == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        recycleIfNew(src, result, recycle);
        return result;
    }

    public Bitmap scale(Bitmap src, int width, int height, boolean recycle) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
        recycleIfNew(src, result, recycle);
        return result;
    }

    /**
     * Cuts away the white margin around the content (pixels lighter than 240 count as white). A
     * blank page is returned as it is.
     */
    public Bitmap crop(Bitmap src, boolean recycle) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] row = new int[width];
        int left = width, right = -1, top = height, bottom = -1;
        for (int y = 0; y < height; y++) {
            src.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (luminance(row[x]) < 240) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    bottom = y;
                }
            }
        }
        if (right < left || bottom < top) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
        recycleIfNew(src, result, recycle);
        return result;
    }

    /**
     * Decodes the file, turns it by angle and cuts out bound, which is given in a width x height
     * space (the capture point's size) and is mapped onto the turned bitmap.
     */
    public Bitmap cropFromFile(String path, float width, float height, Rect bound, float angle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap source = rotate(BitmapFactory.decodeFile(path, options), (int) angle, true);
        float scaleX = source.getWidth() / width;
        float scaleY = source.getHeight() / height;
        int left = clamp((int) (bound.left * scaleX), 0, source.getWidth() - 1);
        int top = clamp((int) (bound.top * scaleY), 0, source.getHeight() - 1);
        int right = clamp((int) (bound.right * scaleX), left + 1, source.getWidth());
        int bottom = clamp((int) (bound.bottom * scaleY), top + 1, source.getHeight());
        Bitmap result = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        recycleIfNew(source, result, true);
        return result;
    }

    /** Gray with a mild contrast lift. */
    public Bitmap enhanceDefault(Bitmap src, boolean recycle) {
        return filter(src, contrast(gray(), 1.2f, 0f), recycle);
    }

    /** Gray only. */
    public Bitmap enhanceModeOne(Bitmap src, boolean recycle) {
        return filter(src, gray(), recycle);
    }

    /** Strong contrast, close to black and white, for text pages. */
    public Bitmap enhanceModeTwo(Bitmap src, boolean recycle) {
        return filter(src, contrast(gray(), 2.0f, 0f), recycle);
    }

    /** Contrast set by level (1.0 keeps it), brightness moved by offset (-255..255). */
    public Bitmap enhanceWithLevel(Bitmap src, double level, double offset, boolean recycle) {
        return filter(src, contrast(gray(), (float) level, (float) offset), recycle);
    }

    private ColorMatrix gray() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return matrix;
    }

    private ColorMatrix contrast(ColorMatrix base, float contrast, float offset) {
        float translate = (1f - contrast) * 128f + offset;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, translate,
                0, contrast, 0, 0, translate,
                0, 0, contrast, 0, translate,
                0, 0, 0, 1, 0});
        base.postConcat(matrix);
        return base;
    }

    private Bitmap filter(Bitmap src, ColorMatrix matrix, boolean recycle) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        recycleIfNew(src, result, recycle);
        return result;
    }

    private static int luminance(int color) {
        return (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static void recycleIfNew(Bitmap src, Bitmap result, boolean recycle) {
        if (recycle && result != src && !src.isRecycled()) {
            src.recycle();
        }
    }
}
