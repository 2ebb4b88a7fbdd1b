/*
 * Shows an image the user can drag with one finger and pinch-zoom inside a centered crop area
 * whose diameter is half the shorter screen side. Every change goes into one Matrix applied
 * through setImageMatrix. The first draw with a drawable sets the initial scale and minScale,
 * onScale keeps zoom between minScale and 4, and clampTranslation stops the image edges from
 * entering the crop area.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形预览图
 */
public class PhotoView extends AppCompatImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = PhotoView.class.getSimpleName();

    private ScaleGestureDetector scaleDetector;
    private int radius;
    private int touchMode = 0;
    private Matrix matrix = new Matrix();
    private PointF lastPoint = new PointF();
    /**
     * This is static, so all PhotoViews share one lower zoom bound, set by whichever view
     * initialised last.
     */
    private static float minScale = 1f;
    private boolean needInit = true;
    /**
     * Static scratch buffer that every instance shares for reading matrix values.
     */
    private static final float[] matrixValues = new float[9];

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, this);
        // This holds a quarter of the shorter screen side: on a 1080 x 1920 screen it is 270,
        // giving a diameter of 540.
        radius = getDefaultDiameter(getContext());
        this.setOnTouchListener(this);
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, but initScale acts only once per view because of needInit.
        checkInit();
    }

    public static int getDefaultDiameter(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context)) / 4;
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        final float scale = metrics.density;
        return metrics.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        final float scale = metrics.density;
        return metrics.heightPixels;
    }

    private void checkInit() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        initScale();
    }


    private void initScale(){
        if (needInit) {
            Drawable drawable = getDrawable();
            int width = getWidth();
            int height = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // 如果view的宽或者高小于截取框直径，计算出需要缩放的比例
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            boolean withFlag = false;
            // If the view is smaller than the diameter on an axis, the image is scaled by diameter
            // over view size, and that scale becomes minScale. Otherwise scale stays 1 and
            // minScale is the zoom at which the drawable's shorter side fills the diameter, plus
            // 0.01. A 1000 x 800 drawable with diameter 540 gives max(0.54, 0.675) + 0.01 = 0.685.
            if(width < getDiameter()) {
                withFlag = true;
                scaleX = getDiameter()* 1.0f / width;
            }


            if (height < getDiameter()) {
                withFlag = true;
                scaleY = getDiameter() * 1.0f / height;
            }

            float scale = Math.max(scaleX, scaleY);

            if(withFlag) {
                minScale = scale;
            } else {
                // 缩放后的图片宽高都不能小于截取框直径
                minScale = Math.max(getDiameter() * 1.0f / drawableWidth, getDiameter() * 1.0f / drawableHeight) + 0.01f;
            }

            // 缩放
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            // 平移
            matrix.postTranslate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
            setImageMatrix(matrix);
            needInit = false;
        }
    }


    /**
     * Reading only MSCALE_X is enough because every postScale here uses the same factor on both
     * axes and nothing rotates.
     */
    private float getScale() {
        return getMatrixValue(Matrix.MSCALE_X);
    }

    /**
     * 获取Matrix中指定位置的值
     *
     * @param whichValue Matrix中值的下标
     * @return float 对应的值
     */
    private float getMatrixValue(int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public int getDiameter() {
        return radius * 2;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        // Returns with no change when already at or below minScale and pinching in, at or above 4
        // and spreading out, or when the factor is exactly 1.
        if ((scale <= minScale || scaleFactor >= 1)
                && (scale >= 4f || scaleFactor <= 1)) {
            return true;
        }
        float targetScale = scale * scaleFactor;
        // Otherwise the factor is trimmed so the result lands exactly on a bound. Scale 3.5 with
        // factor 1.2 would give 4.2, so the factor becomes 4 / 3.5 ≈ 1.143.
        if(targetScale <= minScale) {
            scaleFactor = minScale / scale;
        } else if(targetScale >= 4f) {
            scaleFactor = 4f / scale;
        }

        matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        // Zooming about the finger focus can pull an edge into the crop area, so the position is
        // clamped before the matrix is applied.
        clampTranslation();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        touchMode = 2;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        touchMode = 0;
    }

    /*
     * 控制图片的移动范围
     * */
    private void clampTranslation() {
        RectF rect = getMatrixRectF();
        float translationX = 0f;
        float translationY = 0f;
        int width = getWidth();
        int height = getHeight();
        // The gaps are the distances from the view edges to the crop area. A 1080 px wide view
        // with diameter 540 gives 270, so the image must cover x from 270 to 810.
        int horizontalGap = (width - getDiameter()) / 2;
        int verticalGap = (height - getDiameter()) / 2;
        // Only an axis where the image spans at least the diameter, with 0.01 tolerance, is
        // clamped. An image left edge at 300 gets translationX = -30. The right-edge check runs
        // second, so it wins if both apply.
        if (rect.width() + 0.01 >= getDiameter()) { // 判断移动或缩放后，图片显示是否超出截取框
            if (rect.left > horizontalGap) {
                translationX = -rect.left + horizontalGap;
            }
            if (rect.right < width - horizontalGap) {
                translationX = width - horizontalGap - rect.right;
            }
        }
        if (rect.height() + 0.01 >= getDiameter()) {
            if (rect.top > verticalGap) {
                translationY = -rect.top + verticalGap;
            }
            if (rect.bottom < height - verticalGap) {
                translationY = height - verticalGap - rect.bottom;
            }
        }
        matrix.postTranslate(translationX, translationY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // Every event reaches the scale detector first, so onScaleBegin can set touchMode to 2
        // before the move handling below checks it.
        scaleDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                // After a pinch ends, touchMode is 0, so dragging resumes only at the next
                // ACTION_DOWN. lastPoint updates on each move, so the deltas are per event.
                if (touchMode == 1 && event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    float translateX = event.getX() - lastPoint.x;
                    float translateY = event.getY() - lastPoint.y;
                    RectF rect = getMatrixRectF();
                    // An image no larger than the diameter on an axis does not move along that
                    // axis.
                    if (rect.width() <= getDiameter()) {
                        translateX = 0;
                    }
                    if (rect.height() <= getDiameter()) {
                        translateY = 0;
                    }
                    matrix.postTranslate(translateX, translateY);
                    clampTranslation();
                    setImageMatrix(matrix);
                    lastPoint.set(x, y);
                }

                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;

                break;
        }
        return true;
    }

    /**
     * 获取图片经Matrix变换后的范围
     *
     * @return 图片范围
     */
    private RectF getMatrixRectF() {
        Matrix m = matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            // Maps the drawable's intrinsic bounds through the matrix to get its on-screen rect.
            // With no drawable, the rect stays all zeros.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
        }
        return rect;
    }
}
