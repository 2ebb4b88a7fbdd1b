/*
 * Draws a full ring gauge: a background circle, plus a progress arc that starts at the top and
 * sweeps counter-clockwise by the progress share of 360 degrees. It reads the ArcPencentBar
 * attributes, including a stroke width in dp. setProgress clamps its value to 0–100 and redraws.
 * The measured width serves as the diameter.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

public class CirclePencentBar extends View {
    private Paint paint;
    private Context context;
    private int strokeWidth = 12;
    private int viewSize;
    private String centerText = "";
    private String textColor = "#393939";
    private int textSize;
    private double progress = 0;
    private String progressColor = "";
    private String backgroundColor = "";

    public CirclePencentBar(Context context) {
        this(context, null);

    }

    public CirclePencentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePencentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcPencentBar);
        textSize = a.getInteger(R.styleable.ArcPencentBar_textSize, 10);
        // The strokeWidth attribute is in dp, with a default of 10. It is converted to pixels once
        // here, so onDraw works in pixels and the field's initial value of 12 is overwritten.
        strokeWidth = a.getInteger(R.styleable.ArcPencentBar_strokeWidth, 10);
        strokeWidth = DisplayUtils.dp2px(context, strokeWidth);
        textColor = a.getString(R.styleable.ArcPencentBar_textColor);
        centerText = a.getString(R.styleable.ArcPencentBar_centerText);
        // onDraw parses both colour strings on every draw, so these two attributes must be
        // present.
        progressColor = a.getString(R.styleable.ArcPencentBar_progressColor);
        backgroundColor = a.getString(R.styleable.ArcPencentBar_backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);  // 设置画笔为抗锯齿
        paint.setStyle(Paint.Style.STROKE); // 设置画笔样式
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);  // 线头形状

        paint.setColor(Color.parseColor(backgroundColor));  // 设置弧形的绘制背景色
        // The rectangle is inset by half the stroke. For example, a 30-pixel stroke with viewSize
        // 300 gives a box from 15 to 285.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);
        // A sweep of -360 draws the complete background circle.
        canvas.drawArc(rect, -90, -360, false, paint);  // 绘制背景弧形

        paint.setColor(Color.parseColor(progressColor));  // 设置弧形的绘制前景色
        // A progress of 25 gives a sweep of -90, which runs from 12 o'clock counter-clockwise to 9
        // o'clock.
        canvas.drawArc(rect, -90, (float) (-(progress * 360 / 100)), false, paint);  // 绘制前景弧形


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is used, so the ring fits the view only when the height is at least as
        // large.
        viewSize = getMeasuredWidth();// 获取当前布局宽度 作为圆的直径
    }


    /**
     * Clamps the value, so -10 becomes 0 and 150 becomes 100, then schedules a redraw.
     */
    public void setProgress(double percent) {
        this.progress = percent;

        if (this.progress < 0) {
            this.progress = 0;
        }

        if (this.progress > 100) {
            this.progress = 100;
        }
        invalidate();
    }

}
