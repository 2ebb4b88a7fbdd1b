/*
 * Draws a battery icon: a rounded body outline, a terminal nub on the left, and a filled level
 * bar. The bar's left edge moves with the power percentage, so the bar grows from the right edge
 * toward the terminal. All geometry is in fixed pixel units for an 80 by 36 body. It is computed
 * once in initPaints, and only the level rectangle is rebuilt in updatePower. The colour is chosen
 * at draw time: teal above 20 and red from 0 to 20.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;

import log.Logger;

public class BatteryState extends View {

    private Paint outlinePaint;
    private Paint fillPaint;
    private RectF outerRect;
    private RectF terminalRect;
    private RectF levelRect;

    private float strokeWidth = 2;
    private float bodyHeight = 36;
    private float bodyWidth = 80;

    private float terminalHeight = 10;
    private float terminalWidth = 3;
    private float padding = 1;

    /**
     * Field initializers run before the constructor body, so innerHeight is 36 - 2 - 2 = 32 and
     * innerWidth is 80 - 2 - 2 = 76.
     */
    private float innerHeight = bodyHeight - strokeWidth - padding * 2;
    private float innerWidth = bodyWidth - strokeWidth - padding * 2;

    private int measuredWidth;
    private int measuredHeight;

    public BatteryState(Context context) {
        super(context);
        initPaints();
    }

    public BatteryState(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BatteryState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * power is still 0 here, so leftx is 3 + 1 + 1 + 76 = 81. That is past the right edge of 78,
     * so the level bar starts with no positive width.
     */
    public void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setColor(getResources().getColor(R.color.grey));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.grey));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        // The body begins at x = terminalWidth, which leaves room for the terminal on its left.
        outerRect = new RectF(terminalWidth, 0, bodyWidth, bodyHeight);
        // Centres the terminal vertically: (36 - 10) / 2 gives a span from 13 to 23.
        terminalRect = new RectF(0, (bodyHeight - terminalHeight) / 2, terminalWidth, (bodyHeight - terminalHeight) / 2 + terminalHeight);


        float leftx = terminalWidth + strokeWidth / 2 + padding + innerWidth * ((100-power) / 100.0f);

        levelRect = new RectF(leftx, strokeWidth / 2 + padding, bodyWidth - padding * 2, strokeWidth / 2 + padding + innerHeight);
    }

    private int power = 0;

    /**
     * Negative values are clamped to 0. For example, power 50 gives leftx = 5 + 76 × 0.5 = 43, so
     * the bar spans from 43 to 78.
     */
    public void updatePower(int power) {
        if(power < 0){
            power = 0;
        }
        Logger.debug("BatterySate","power = "+power);
        this.power = power;

        float leftx = terminalWidth + strokeWidth / 2 + padding + innerWidth * ((100-this.power) / 100.0f);

        levelRect = new RectF(leftx, strokeWidth / 2 + padding, bodyWidth - padding * 2, strokeWidth / 2 + padding + innerHeight);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Both the outline and the fill are recoloured, so the whole icon turns red at 20 or
        // below; 21 is the first teal value.
        if(power > 20 && power <= 100){
            outlinePaint.setColor(getResources().getColor(R.color.light_teal));
            fillPaint.setColor(getResources().getColor(R.color.light_teal));
        }else if(power >= 0 && power <= 20){
            outlinePaint.setColor(getResources().getColor(R.color.red));
            fillPaint.setColor(getResources().getColor(R.color.red));
        }

        // Translating by (0, 0) shifts nothing; the save and restore calls around it keep the
        // canvas state paired.
        canvas.translate(0, 0);
        canvas.drawRoundRect(outerRect, 2, 2, outlinePaint);
        canvas.drawRoundRect(terminalRect, 2, 2, outlinePaint);
        canvas.drawRect(levelRect, fillPaint);
        canvas.restore();

    }

    /**
     * Takes the spec sizes without looking at the mode, so wrap_content receives the parent's
     * available size. The fixed-size drawing is not scaled to fit it.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
