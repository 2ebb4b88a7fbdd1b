// Stand-in for SmartCropper (me.pqpo:SmartCropper): not served by any registry. Without its native
// edge detector, scan() answers the picture's own four corners (left-top, right-top, right-bottom,
// left-bottom); crop() really cuts the quadrilateral out and straightens it.
package me.pqpo.smartcropperlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {

    private SmartCropper() {
    }

    /** The real library loads its document-edge model here; the stand-in has none to load. */
    public static void buildImageDetector(Context context) {
    }

    public static Point[] scan(Bitmap srcBmp) {
        if (srcBmp == null) {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
        int r = srcBmp.getWidth() - 1;
        int b = srcBmp.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(r, 0), new Point(r, b), new Point(0, b)};
    }

    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null || cropPoints.length != 4) {
            throw new IllegalArgumentException("srcBmp and four cropPoints are needed");
        }
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int width = (int) Math.round((Math.hypot(rt.x - lt.x, rt.y - lt.y) + Math.hypot(rb.x - lb.x, rb.y - lb.y)) / 2);
        int height = (int) Math.round((Math.hypot(lb.x - lt.x, lb.y - lt.y) + Math.hypot(rb.x - rt.x, rb.y - rt.y)) / 2);
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        new Canvas(out).drawBitmap(srcBmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
