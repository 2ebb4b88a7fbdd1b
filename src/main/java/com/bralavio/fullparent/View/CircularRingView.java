/*
 * Draws a ring chart: each entry of percent becomes an arc whose sweep is that share of 360
 * degrees, drawn in the color at the same index, starting at 12 o'clock and going clockwise. The
 * setters store their values and call invalidate. When no size was given, onDraw derives the ring
 * width and radius from the view size.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形占比图：按percent数组（合计100）从12点方向顺时针画各段，每段用colors中同位置的颜色
 */
public class CircularRingView extends View {

    /**
     * Empty by default, so onDraw draws nothing until both percent and colors are set.
     */
    private int[] percent = new int[0];
    private int[] colors = new int[0];
    /**
     * Any value not above zero makes onDraw derive the size from the view.
     */
    private int ringRadius = -1;
    private int ringWidth = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularRingView(Context context) {
        this(context, null);
    }

    public CircularRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPercent(int[] percent) {
        this.percent = percent;
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * @param radius 圆环半径（px，到环的中线）
     * @param width  圆环宽度（px）
     */
    public void setRingSize(int radius, int width) {
        this.ringRadius = radius;
        this.ringWidth = width;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Example: a 400x300 view gives size 300, a default width of 37.5 and a radius of 150 -
        // 18.75 = 131.25, so the outer edge of the stroke meets the shorter side.
        float width = ringWidth > 0 ? ringWidth : size / 8;
        float radius = ringRadius > 0 ? ringRadius : size / 2 - width / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(width);
        // drawArc measures angles clockwise from 3 o'clock, so -90 is 12 o'clock.
        float startAngle = -90;
        // Stops at the shorter array, so extra percents or extra colors are ignored.
        for (int i = 0; i < percent.length && i < colors.length; i++) {
            // Float math keeps fractions: 25 gives 90 degrees and 33 gives 118.8.
            float sweep = 360f * percent[i] / 100;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, startAngle, sweep, false, paint);
            startAngle += sweep;
        }
    }
}
