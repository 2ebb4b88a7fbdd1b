package com.evbelor.lib_pdf.model.data;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class CapturePointKt {
    // Corners of the capture bound, clockwise from top left, as x/y pairs
    public static final float[] convertToFloatArray(CapturePoint point) {
        return new float[]{point.getCaptureBound().left, point.getCaptureBound().top, point.getCaptureBound().right, point.getCaptureBound().top, point.getCaptureBound().right, point.getCaptureBound().bottom, point.getCaptureBound().left, point.getCaptureBound().bottom};
    }

    // Scales the capture bound from the point's size to the given target size
    public static final RectF convertToTar(CapturePoint point, int height, int width) {
        // Height comes before width in the parameter list. Example: a 100x200 point with bound
        // (10,20,50,60), scaled to width 300 and height 400, gives ratios 3 and 2 and the bound
        // (30,40,150,120). A zero point width or height yields an infinite or NaN ratio, not an
        // exception.
        float widthRatio = 1.0F * (float)width / point.getWidth();
        float heightRatio = 1.0F * (float)height / point.getHeight();
        RectF target = new RectF();
        Matrix matrix = new Matrix();
        matrix.postScale(widthRatio, heightRatio);
        matrix.mapRect(target, point.getCaptureBound());
        return target;
    }

    // Rotates clockwise by 90 degrees; the receiver's bound is mapped in place
    public static final CapturePoint rotate90(CapturePoint point) {
        float newWidth = point.getHeight();
        float newHeight = point.getWidth();
        Matrix matrix = new Matrix();
        // Rotating about the origin sends (x, y) to (-y, x), and translating by the old height
        // moves it back into view. Example: size 100x200 with bound (10,20,50,60) becomes bound
        // (140,10,180,50) in a 200x100 size.
        matrix.postRotate(90.0F);
        matrix.postTranslate(point.getHeight(), 0.0F);
        matrix.mapRect(point.getCaptureBound());
        // The copy is taken after mapping, so the returned point and the receiver hold equal but
        // separate bounds.
        RectF dest = new RectF(point.getCaptureBound().left, point.getCaptureBound().top, point.getCaptureBound().right, point.getCaptureBound().bottom);
        return new CapturePoint(newWidth, newHeight, dest);
    }
}
