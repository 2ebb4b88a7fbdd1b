/*
 * Draws a 270-degree gauge. A background arc and a progress arc both start at the top and sweep
 * counter-clockwise, and text is centred over them. Colours and text are read as strings from XML
 * attributes when the view is built, and they are parsed again on every draw. setProgress clamps
 * its value to 0–100 and triggers a redraw. The measured width is used as the diameter.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

public class ArcPencentBar extends View {
    private Paint paint;
    private Context context;
    /**
     * Stays at 12 pixels, because init does not read a stroke attribute and the value is never
     * converted from dp.
     */
    private int strokeWidth = 12;
    /**
     * Set from the measured width. The drawing assumes the height is at least this large.
     */
    private int viewSize;
    /**
     * init replaces these defaults with the results of getString, which are null for an absent
     * attribute. Since onDraw parses the colours and measures the text, the text, textColor,
     * progressColor and backgroundColor attributes must all be set.
     */
    private String centerText = "";
    private String textColor = "#393939";
    private int textSize;
    private double progress = 0;
    private String progressColor = "";
    private String backgroundColor = "";

    public ArcPencentBar(Context context) {
        this(context, null);

    }

    public ArcPencentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcPencentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcPencentBar);
        // Read as a dp value with a default of 10, and converted to pixels only when drawing.
        textSize = a.getInteger(R.styleable.ArcPencentBar_textSize, 10);
        textColor = a.getString(R.styleable.ArcPencentBar_textColor);
        centerText = a.getString(R.styleable.ArcPencentBar_centerText);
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
        // The rectangle is inset by half the stroke so the stroke stays inside the view. For
        // example, with a stroke of 12 and viewSize 200, the arc box runs from 6 to 194.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);
        // Starting at -90 and sweeping -270 goes from the top through left and bottom to the
        // right, leaving the upper-right quarter empty.
        canvas.drawArc(rect, -90, -270, false, paint);  // 绘制背景弧形

        paint.setColor(Color.parseColor(progressColor));  // 设置弧形的绘制前景色
        // A progress of 50 gives a sweep of -135, which is half of the 270-degree track.
        canvas.drawArc(rect, -90, (float) (-(progress * 270 / 100)), false, paint);  // 绘制前景弧形

        // Resets the stroke and switches to fill so the text is drawn solid.
        paint.setStrokeWidth(0);
        Rect bounds = new Rect();

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtils.dp2px(context, textSize));  // 文字显示
        paint.setColor(Color.parseColor(textColor));
        paint.getTextBounds(centerText, 0, centerText.length(), bounds);
        // The text is centred using its measured bounds, with integer division. For example,
        // viewSize 200 and bounds of 40 by 20 put x at 80 and the baseline at 110.
        canvas.drawText(centerText, viewSize / 2 - bounds.width() / 2, viewSize / 2 + bounds.height() / 2, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewSize = getMeasuredWidth();// 获取当前布局宽度 作为圆的直径
    }


    /**
     * Clamps the value, so -5 becomes 0 and 120 becomes 100. invalidate schedules onDraw with the
     * new sweep.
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
