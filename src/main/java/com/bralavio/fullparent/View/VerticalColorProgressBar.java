/*
 * Draws a vertical bar that fills from the bottom up in proportion to a percentage progress value.
 * Each onDraw recomputes the bounds from the measured size. It then paints a translucent rounded
 * background over the whole view, followed by a rounded foreground from the progress line down to
 * the bottom, in either a solid color or a linear gradient. setProgress stores the value and
 * requests a redraw, while setColors and setScanvalue only change fields that the next draw reads.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class VerticalColorProgressBar extends View {

    private static final String TAG = VerticalColorProgressBar.class.getSimpleName();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float barWidth;
    private float barHeight;
    /**
     * Y coordinate where the filled part begins, set in onDraw; smaller values mean more fill.
     */
    private float progressTop;

    private int backgroundColor = Color.parseColor("#7ca1f4");
    private int foregroundColor = Color.parseColor("#fff0b3");
    private float viewWidth;
    private float centerX;


    private int secondaryColor = Color.parseColor("#fff0b3");
    private int defaultColor = Color.parseColor("#ffffff");

    /**
     * onDraw reads this as a percentage of the bar height, so 0 to 100 spans empty to full.
     */
    private float progress = 50;                        //当前进度值
    private float maxProgress = 100;

    private Paint foregroundPaint = new Paint();        //前景画笔
    private Paint backgroundPaint = new Paint();        //背景画笔
    /**
     * The corner radius is the bar width divided by this value, so 2 on a 20 px wide bar gives a
     * 10 px radius and fully round ends.
     */
    private int scanValue = 2;                          //控制圆角率大小

    private int[] gradientColors = {Color.parseColor("#FAFF00"), Color.parseColor("#FF7A00")};
    private boolean useGradient = false;//是否使用渐变色

    public VerticalColorProgressBar(Context context) {
        this(context, null);
    }

    public VerticalColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanvalue(int value) {
        this.scanValue = value;
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */

    private void drawBackground(Canvas canvas) {
        RectF oval = new RectF(left, top, right, bottom);// 设置个新的长方形，扫描测量

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        // This comes after setColor, because setColor also replaces the alpha with the color's
        // own.
        backgroundPaint.setAlpha(200);
        canvas.drawRoundRect(oval, barWidth / scanValue, barWidth / scanValue, backgroundPaint); //第二个参数是x半径，第三个参数是y半径

    }


    /**
     * 绘制前景
     *
     * @param canvas
     */

    private void drawForeground(Canvas canvas) {

        // Spans from the progress line to the bottom, so the fill grows upward.
        RectF oval = new RectF(left, progressTop, right, bottom);// 设置个新的长方形，扫描测量
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setStyle(Paint.Style.FILL);
        //设置渐变色
        if (useGradient) {
            //这里clamp和mirror模式，如果shader不能完全覆盖画布,会有花(.....)
            LinearGradient gradient = new LinearGradient(left, progressTop, right, bottom, gradientColors, null, Shader.TileMode.MIRROR);
            foregroundPaint.setShader(gradient);
            foregroundPaint.setShader(gradient);

        } else {
            foregroundPaint.setColor(foregroundColor);
        }
        canvas.drawRoundRect(oval, barWidth / scanValue, barWidth / scanValue, foregroundPaint); //第二个参数是x半径，第三个参数是y半径

    }

    /**
     * 设置背景色和前景色
     *
     * @param backgroundColor
     * @param foregroundColor
     */
    public void setColors(int backgroundColor, int foregroundColor) {
        // Nothing invalidates here, so new colors show only at the next redraw.
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        left = 0.0f;
        right = viewWidth;
        top = 0.0f;
        bottom = height;

        barWidth = (float) viewWidth - 0.0f;
        barHeight = (float) height - 0.0f;
        centerX = viewWidth / 2;


        // Example: progress 50 on a 200 px tall view gives 100, filling the lower half; 100 gives
        // 0, a full bar, and 0 gives 200, an empty one.
        progressTop = (float) (1 - 0.01 * progress) * barHeight;
        //绘制的顺序不一样显示的结果是不一样的,


        drawBackground(canvas);
        drawForeground(canvas);

        //这里一定要清除画笔的阴影
        foregroundPaint.reset();
        backgroundPaint.reset();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keeps the sizes the default measurement chose.
        setMeasuredDimension(width, height);
    }


    public void setProgress(float progress) {
        this.progress = progress;
        // Schedules onDraw, which recomputes progressTop from the new value.
        invalidate();
    }


}
