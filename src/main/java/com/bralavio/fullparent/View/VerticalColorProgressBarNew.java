/*
 * Draws a vertical progress bar that fills the whole view: a rounded track in one colour, then a
 * rounded fill in another colour that rises from the bottom to a height proportional to the
 * progress percentage. The bounds are recomputed from the measured size on every onDraw, and
 * setProgress triggers that redraw.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VerticalColorProgressBarNew extends View {

    private static final String TAG = VerticalColorProgressBar.class.getSimpleName();

    private int progressColor = Color.parseColor("#7ca1f4");
    private int fillColor = Color.parseColor("#fff0b3");
    private int highlightColor = Color.parseColor("#fff0b3");
    private int backgroundColor = Color.parseColor("#ffffff");

    private float left;
    private float right;
    private float top;
    private float bottom;
    private float barWidth;
    private float barHeight;
    private float halfWidth;

    private float progressTop;

    /**
     * onDraw reads this as a percentage through progress * 0.01; 0 leaves no fill and 100 fills
     * the whole height.
     */
    private float progress = 50;
    private float maxProgress = 100;

    private Paint fillPaint = new Paint();
    private Paint progressPaint = new Paint();


    public VerticalColorProgressBarNew(Context context) {
        this(context, null);
    }

    public VerticalColorProgressBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawProgress(Canvas canvas) {
        RectF backgroundRectF = new RectF(left, top, right, bottom);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        // Alpha is set after setColor because setColor replaces the alpha with the colour's own.
        progressPaint.setAlpha(200);
        // A corner radius of half the width gives fully rounded ends on a bar that is taller than
        // it is wide.
        canvas.drawRoundRect(backgroundRectF, barWidth / 2, barWidth / 2, progressPaint);
    }

    private void drawFill(Canvas canvas) {
        RectF backgroundRectF = new RectF(left, progressTop, right, bottom);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawRoundRect(backgroundRectF, barWidth / 2, barWidth / 2, fillPaint);
    }

    /**
     * Does not invalidate; the new colours show on the next redraw.
     */
    public void setColors(int progressColor, int fillColor) {
        this.progressColor = progressColor;
        this.fillColor = fillColor;
    }

    private float viewWidth;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = this.getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();
        viewWidth = measuredWidth;

        left = 0;
        right = measuredWidth;
        top = 0;
        bottom = measuredHeight;

        barWidth = right - left;
        barHeight = bottom - top;
        halfWidth = (right - left) / 2;

        // Distance from the top down to where the fill starts; e.g. progress 30 on a 200 px bar
        // gives 0.7 * 200 = 140, so the fill covers the bottom 60 px.
        progressTop = (float) (1.0 - progress * 0.01) * barHeight;

        // The track is drawn first so that the fill paints over it.
        drawProgress(canvas);
        drawFill(canvas);

        fillPaint.reset();
        progressPaint.reset();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


}
