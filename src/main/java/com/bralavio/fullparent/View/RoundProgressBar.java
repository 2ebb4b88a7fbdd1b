/*
 * Draws a circular progress ring inside the padded area: a grey full circle, an arc for progress
 * out of 100 clockwise from the top, and the percent centred in the middle in the arc's colour.
 * setProgress clamps the value and requests a redraw. onDraw derives the stroke, radius and text
 * size from the shorter padded side.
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
 * 圆形进度条，中间显示百分比（进度0-100）
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private int progress = 0;
    private int reachedColor = Color.parseColor("#3399ff");
    private final int unreachedColor = Color.parseColor("#e5e5e5");
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Clamps to 0..100 and uses postInvalidate, which may be called from a thread other than the
     * UI thread, so progress can be reported from background work.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    /**
     * @param color 颜色字符串，如"#FF6465"
     */
    public void setReachedColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unparsable string.
        this.reachedColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float strokeWidth = size / 12;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is a twelfth of the side, and half of it is taken off the radius so the ring
        // stays inside: a 240px side gives stroke 20 and radius 110.
        float radius = size / 2 - strokeWidth / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(unreachedColor);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(reachedColor);
        // The sweep is 3.6 degrees per percent, so progress 50 covers 180 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
        textPaint.setColor(reachedColor);
        textPaint.setTextSize(size / 4);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down to
        // centre the text vertically: ascent -30 and descent 8 put it 11px below cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
