/*
 * Draws a grey ring with a coloured arc covering percent of it clockwise from the top, the rounded
 * percent in the middle and a grey caption below. setData stores the colour, the clamped percent
 * and the caption and redraws. onDraw derives every size from the shorter side of the view,
 * ignoring padding.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环百分比：环上按百分比画出彩色弧，中间上面一行为百分比，下面一行为说明文字
 */
public class RoundPencentBar extends View {

    private int color = Color.parseColor("#FF6465");
    private double percent;
    private String text = "";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundPencentBar(Context context) {
        this(context, null);
    }

    public RoundPencentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param color   弧和百分比文字的颜色，如"#FF6465"
     * @param percent 百分比（0-100）
     * @param text    百分比下面的说明文字
     */
    public void setData(String color, double percent, String text) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.color = Color.parseColor(color);
        this.percent = Math.max(0, Math.min(100, percent));
        // A null caption is drawn as empty.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float strokeWidth = size / 12;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is taken off so the ring's outer edge touches the view: a 120px side
        // gives stroke 10 and radius 55.
        float radius = size / 2 - strokeWidth / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(color);
        // Starts at -90 degrees, the top; 25 percent sweeps 90 degrees and 100 a full ring.
        canvas.drawArc(oval, -90, (float) (360 * percent / 100), false, ringPaint);
        textPaint.setColor(color);
        textPaint.setTextSize(size / 5);
        // The baseline is at the centre, so the percent sits just above it; 33.6 shows as 34%.
        canvas.drawText(Math.round(percent) + "%", cx, cy, textPaint);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(size / 8);
        // The caption baseline is a sixth of the size below the centre.
        canvas.drawText(text, cx, cy + size / 6, textPaint);
    }
}
