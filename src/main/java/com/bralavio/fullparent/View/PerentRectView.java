/*
 * Draws a horizontal progress bar. setProgress stores a fraction and a fill color, and
 * setGradientColors can replace that color with a two-color gradient. onDraw turns the fraction
 * into a bar width using the view width saved in onSizeChanged. The bar height comes from
 * DisplayUtils.dp2px(context, 10F), not from the view's height.
 */
package com.bralavio.fullparent.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

/**
 * 百分比柱状图
 */
public class PerentRectView extends View {

    private Context context;
    private Paint fillPaint;
    private Paint paint;
    private int color;
    private int viewWidth;
    private int viewHeight;
    private float strokeWidth = 10f;
    private float progress = 0;
    private Rect baseRect;
    private RectF roundRect;
    private Rect clipRect;
    private int maxWidth = 0;
    /**
     * Both entries at 0 means no gradient; onDraw checks for this before installing a shader.
     */
    private int[] gradientColors = new int[]{0, 0};

    public PerentRectView(Context context) {
        this(context, null);
    }

    private void initPaint(Context context) {
        this.context = context;
        // Before layout, getWidth and getHeight return 0, so the rect built below starts with zero
        // width. onSizeChanged rebuilds it with the real width.
        viewWidth = getWidth();
        viewHeight = getHeight();

        paint = new Paint();
        //填充色
        paint.setColor(context.getResources().getColor(R.color.gray));
        //实心
        paint.setStyle(Paint.Style.FILL);
        //抗锯齿
        paint.setAntiAlias(true);
        //线宽
        paint.setStrokeWidth(strokeWidth);
        //线末端的形状
        paint.setStrokeCap(Paint.Cap.ROUND);

        int width = DisplayUtils.dp2px(context, viewWidth);
        int height = DisplayUtils.dp2px(context, 10F);
        baseRect = new Rect(0,0, width, height);
    }


    public PerentRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * 设置渐变色
     */
    @SuppressLint("NewApi")
    public void setGradientColors(String startColor, String endColor){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. If only
        // the second string fails, the first entry is already updated.
        gradientColors[0] = Color.parseColor(startColor);
        gradientColors[1] = Color.parseColor(endColor);
        invalidate();
    }

    /**
     *
     * @param progress 进度, 传入小数
     * @param color 前景色
     */
    public void setProgress(float progress, int color){
        this.color = color;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint = new Paint();
        fillPaint.setColor(color);
        //实心
        fillPaint.setStyle(Paint.Style.FILL);
        //抗锯齿
        fillPaint.setAntiAlias(true);
        //线宽
        fillPaint.setStrokeWidth(strokeWidth);
        //线末端的形状
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        // Bar width is the fraction times the measured width, truncated: progress 0.5 on a 400 px
        // view gives w = 200. maxWidth stays 0 until onSizeChanged runs, so nothing visible is
        // drawn before layout.
        int w = (int)(progress*maxWidth);

        int height = DisplayUtils.dp2px(context, 10F);

        roundRect = new RectF(0, 0, w, height);

        clipRect = new Rect(0,0, w, height);

        if(gradientColors != null && (gradientColors[0] != 0 || gradientColors[1] != 0)){
            float[] positions = new float[2];
            positions[0] = 0.01f;
            positions[1] = 1f;
            // The gradient runs diagonally from the top-left corner to (w, height), so its span
            // shrinks with the bar. Once set, the shader supplies the fill colors in place of the
            // color from setProgress.
            LinearGradient mLinearGradient = new LinearGradient(0,0, w, height,
                    gradientColors ,positions, Shader.TileMode.MIRROR);
            //设置渐变
            fillPaint.setShader(mLinearGradient);
        }

        if(clipRect != null){
            // Only a full bar, with w at least maxWidth, gets rounded corners of radius 20; a
            // partial bar is drawn with square ends.
            if(w >= maxWidth) {
                canvas.drawRoundRect(roundRect, 20, 20, fillPaint);
            } else {
                canvas.drawRect(clipRect, fillPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = w;
        int height = DisplayUtils.dp2px(context, 10F);
        baseRect = new Rect(0,0, w, height);
        invalidate();
    }
}
