/*
 * Draws a translucent filled quadrilateral through four corner points given by setPoints, in the
 * view's own pixel coordinates. The points are ordered left-top, right-top, right-bottom,
 * left-bottom. Nothing is drawn until a valid four-point array has been set. The view's height is
 * forced to 4/3 of its width.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import log.Logger;

public class CameraMaskView extends View {


    private Point[] points;
    private Paint paint;
    private Path path = new Path();
    private int viewWidth;
    private int viewHeight;


    public CameraMaskView(Context context) {
        super(context);
        initPaint();
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CameraMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
        paint.setAntiAlias(true);
        // Alpha 0x66 is 102 of 255, about 40% opacity, over a blue colour.
        paint.setColor(0x661865F2);
        // Filling and stroking together with a width of 5 makes the shape extend about 2.5 pixels
        // beyond the path on every side.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(5);
    }

    /**
     * Requires exactly four entries, all non-null. Because it is public, callers can check an
     * array before passing it in.
     */
    public boolean isValidPoints(Point[] points) {
        return null != points && points.length == 4
                &&  points[0] !=null
                && points[1] != null
                && points[2] != null
                && points[3] != null ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isValidPoints(points)) return;

        // The path object is reused across draws, so it is reset to drop the previous
        // quadrilateral.
        path.reset();
        Point leftTop = points[0];
        Point rightTop = points[1];
        Point rightBottom = points[2];
        Point leftBottom = points[3];

        // Corners are joined in array order; an array in any other order draws a crossed, bow-tie
        // shape.
        path.moveTo(leftTop.x, leftTop.y);
        path.lineTo(rightTop.x, rightTop.y);
        path.lineTo(rightBottom.x, rightBottom.y);
        path.lineTo(leftBottom.x, leftBottom.y);
        path.close();

        Logger.info("CameraMaskView", "onDraw lt=" + leftTop + ", rt=" + rightTop
                + ", rb=" + rightBottom + ", lb=" + leftBottom);

        if (path != null) {
            Logger.info("CameraMaskView", "drawPath");
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Integer division happens first. A width of 1080 gives 360 × 4 = 1440, while a width of
        // 100 gives 33 × 4 = 132 rather than 133. The height spec is ignored.
        int height = width / 3 * 4;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }


    /**
     * Keeps the caller's array reference. An invalid array clears the mask at the next draw,
     * because onDraw returns early. The points are logged only when the array has four entries.
     */
    public void setPoints(Point[] points) {
        this.points = points;
        if (null != points && points.length == 4) {
            Logger.info("CameraMaskView", "mPathPoint[0]=" + this.points[0] + ", mPathPoint[1]=" + this.points[1]
                    + ", mPathPoint[2]=" + this.points[2] + ", mPathPoint[3]=" + this.points[3]);
        }
        invalidate();
    }


}
