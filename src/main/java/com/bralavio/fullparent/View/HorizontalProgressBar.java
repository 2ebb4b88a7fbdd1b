/*
 * Draws a fixed 5dp-tall progress bar along the top of the view. A grey rounded track spans the
 * full measured width, and a colored rounded bar over it has a length equal to the integer
 * progress taken as a percentage of that width. The width comes from onMeasure, while the bar
 * height and radii are converted from dp once in the constructor.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class HorizontalProgressBar extends View {

    /**
     * 记录进度
     */
    private int progress;

    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 进度条高度（px）
     */
    private int barHeight;
    /**
     * 圆角半径（px）
     */
    private int cornerRadius;
    /**
     * 进度的圆角半径（px）
     */
    private int progressRadius;

    /**
     * 进度条的进度颜色
     */
    private int progressColor = Color.parseColor("#ECA50D");
    /**
     * 进度条的背景色
     */
    private int backgroundColor = Color.parseColor("#C9CCD4");

    /**
     * 控件的显示宽度
     */
    private int width;
    /**
     * 控件的显示高度
     */
    private int height;
    /**
     * 进度条的宽度
     */
    private int progressWidth;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    /**
     * 初始化画笔
     * @param context
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Bar height and both corner radii are fixed dp values converted to pixels once for this
        // context.
        barHeight = dpToPx(context, 5);
        cornerRadius = dpToPx(context, 4);
        progressRadius = dpToPx(context, 3);
    }

    /**
     * 绘制进度条
     * @param canvas
     */
    private void drawBar(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // The track's height is barHeight whatever height the view is measured at.
        canvas.drawRoundRect(0, 0, width, barHeight, cornerRadius, cornerRadius, paint);

        // Multiplying first keeps the fraction, because progress / 100 alone would be 0 for any
        // value below 100. Width 333 and progress 50 give 16650 / 100 = 166 px.
        progressWidth = (progress * width) / 100;
        paint.setColor(progressColor);
        canvas.drawRoundRect(0, 0, progressWidth, barHeight, progressRadius, progressRadius, paint);

        paint.setColor(Color.WHITE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawBar(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取控件的宽和高
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() { return progress; }

    public void setProgressColor(int progressColor) {
        // Takes a color resource id, not a color value, and resolves it through the resources.
        this.progressColor = getResources().getColor(progressColor);
        invalidate();
    }

    /**
     * 根据手机的分辨率把dp转换为像素值
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 5dp at density 2.75 is 13.75 and becomes 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
