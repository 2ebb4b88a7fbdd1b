// Stand-in for the PhotoView library the app names com.itheima.library.PhotoView (a bm-x PhotoView
// variant): not served by any registry. A plain ImageView; enable() turns on pinch zoom, done
// here with an image matrix.
package com.itheima.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        zoomEnabled = true;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (getScaleType() != ScaleType.MATRIX) {
                        zoomMatrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(zoomMatrix);
                    return true;
                }
            });
        }
    }

    /**
     * Only multi-finger touches are handled, by pinch scaling; one-finger drags and double taps
     * fall to ImageView, while bm-x PhotoView also pans zoomed images and zooms on double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
