/*
 * Draws a horizontal pill-shaped progress bar: a rounded track filling the view and, over it, a
 * fill whose length is progress taken as a percentage of the width. Every onDraw recomputes all
 * geometry from the measured size, then runs drawBackground and drawProgress in that order.
 * setColors and setBorder only store values for the next redraw, while setProgress caps values
 * above 100 and requests a redraw.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalColorProgressBar extends View {
    private static final String TAG = VerticalColorProgressBar.class
            .getSimpleName();
    /**
     * 控件底部背景颜色
     */
    private int backgroundColor = Color.parseColor("#ffffff");
    /**
     * 进度颜色
     */
    private int progressColor = Color.parseColor("#fff0b3");
    /**
     * 强调色
     */
    private final int accentColor = Color.parseColor("#fff0b3");
    /**
     * 亮色
     */
    private final int highlightColor = Color.parseColor("#ffffff");
    /**
     * 当前进度
     */
    private float progress = 50.0f;
    /**
     * 最大值
     */
    private float max = 100.0f;
    /**
     * 进度条画笔
     */
    private Paint progressPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    /**
     * 控件的测量高度
     */
    private float measuredHeight;
    private float measuredWidth;
    /**
     * 当前进度长度
     */
    private float progressWidth;

    private float left, top, right, bottom;
    private float cornerRadius;
    private float centerX;

    private boolean hasBorder = false;
    /**
     * 边框颜色
     */
    private int strokeColor = Color.parseColor("#ffffff");
    public HorizontalColorProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        RectF bgRect = new RectF(left, top, right, bottom);
        // 背景
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRoundRect(bgRect, cornerRadius / 2, cornerRadius / 2, backgroundPaint);
        if (hasBorder) {
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setColor(strokeColor);
            backgroundPaint.setStrokeWidth(4);
            // A 4 px stroke is centered on its path, so insetting the rectangle by 2 px keeps the
            // whole border inside the view bounds.
            RectF bgStorkRect = new RectF(left + 2, top + 2, right - 2, bottom - 2);
            canvas.drawRoundRect(bgStorkRect, cornerRadius / 2, cornerRadius / 2, backgroundPaint);
        }
    }

    /**
     * 画进度条
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        RectF progressRect = new RectF(left, top, progressWidth, bottom);
        // 进度
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        if (hasBorder) {
            // With a border, the fill is the left half of an oval spanning from left to twice
            // progressWidth. The arc starts at the top (-90 degrees) and sweeps 180 degrees
            // counterclockwise through the left to the bottom. With useCenter false, the filled
            // shape is closed by the chord at x = progressWidth.
            RectF progressHalfRect = new RectF(left, top, progressWidth * 2, bottom);
            canvas.drawArc(progressHalfRect, -90, -180, false, progressPaint);
        } else {
            canvas.drawRoundRect(progressRect, cornerRadius / 2, cornerRadius / 2, progressPaint);
        }
    }

    public void setBorder(int strokeColor, boolean hasBorder) {
        // Neither setter invalidates, so the new values appear on the next redraw.
        this.strokeColor = strokeColor;
        this.hasBorder = hasBorder;
    }

    /**
     * 设置颜色
     *
     * @param backgroundColor
     * @param progressColor
     */
    public void setColors(
            int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        this.measuredHeight = measuredHeight;
        left = 0;
        right = measuredWidth;
        top = 0;
        bottom = measuredHeight;
        this.measuredWidth = right - left;
        // cornerRadius equals the view height, and the drawing calls pass half of it, so each end
        // of the track is a full semicircle.
        cornerRadius = bottom - top;
        centerX = measuredWidth / 2.0f;
        // progress is a percentage of the width: width 200 and progress 30 give a progressWidth of
        // 60. Values below zero are not clamped here.
        progressWidth = (float) (progress * 0.01) * this.measuredWidth;
        drawBackground(canvas);
        drawProgress(canvas);
        // Paints are reset after each draw so the style, color and stroke width of one pass do not
        // carry into the next. The draw methods set antialiasing again each time.
        progressPaint.reset();
        backgroundPaint.reset();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 控件的宽度就是系统测量的值
        int width = getMeasuredWidth();
        // 控件的高度就是系统测量的值
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * 设置当前进度值
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Values above 100 become 100 before the redraw is scheduled.
        this.progress = progress > 100 ? 100 : progress;
        invalidate();
    }

}
