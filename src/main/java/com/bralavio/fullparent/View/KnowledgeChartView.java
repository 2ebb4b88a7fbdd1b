/*
 * Draws a small progress ring with a leader line carrying a count label. setProgress stores the
 * raw count and the fraction taskValue/total, then asks for a redraw. onDraw paints the ring as
 * two arcs split at that fraction and a blurred disc at the center. When the fraction is non-zero,
 * it also draws a line from the ring toward the right edge, ending in a dot and two rows of text.
 * onMeasure supplies the center and the width that onDraw places everything against, so useful
 * drawing depends on a measure pass having run first.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import log.Logger;

public class KnowledgeChartView extends View {
    private Paint arcPaint;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint dotPaint;
    private Paint strokePaint;
    private TextPaint textPaint;
    private float progress = 0;
    private float centerX, centerY;
    private float measuredWidth, measuredHeight;


    private int count = 0;
    private Context context;
    private Path path = new Path();

    /**
     * Callers pass the wanted angle as radius and 0 as degree, so the angle used is negated. The
     * result is the x offset of a point 32dp from the center, e.g. radius 67 gives 32dp times
     * cos(-67°), about 12.5dp.
     */
    private float radialX(float radius, float degree) {
        return (float) ((float) DisplayUtils.dp2px(context, 32) * Math.cos(Math.toRadians(degree - radius)));
    }

    /**
     * Same as radialX, but the distance is the given number of dp instead of 32.
     */
    private float radialXScaled(float radius, float degree, int scaled) {
        return (float) ((float) DisplayUtils.dp2px(context, scaled) * Math.cos(Math.toRadians(degree - radius)));
    }

    private float radialYScaled(float radius, float degree, int scaled) {
        return (float) ((float) DisplayUtils.dp2px(context, scaled) * Math.sin(Math.toRadians(degree - radius)));
    }

    private float radialY(float radius, float degree) {
        return (float) ((float) DisplayUtils.dp2px(context, 32) * Math.sin(Math.toRadians(degree - radius)));
    }

    public KnowledgeChartView(Context context) {
        this(context, null);
    }

    public KnowledgeChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public KnowledgeChartView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // The context is kept for the dp conversions in the radial helpers and onDraw. The 12dp
        // arc stroke is drawn around a 35dp-wide rectangle, so the ring spans roughly 11.5dp to
        // 23.5dp from the center.
        this.context = context;
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dp2px(this.context, 12));
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(R.color.White));
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(DisplayUtils.sp2px(context, 2));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.SkyBlue));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(getResources().getColor(R.color.SkyBlue));

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(4f);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(context.getResources().getColor(R.color.color_333));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.sp2px(context, 10));
    }

    /**
     * If total is zero or negative, only the count changes and progress keeps its previous value;
     * e.g. (3, 12) gives progress 0.25.
     */
    public void setProgress(int taskValue,int total) {
        count = taskValue;
        if (total > 0) {
            progress = 1.0f * taskValue / total;
        }
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float arcWh = DisplayUtils.dp2px(context, 35);
        // Sweep in degrees: progress 0.25 becomes 90.
        float dishAngle = progress * 360;
        RectF rectF = new RectF(centerX - (arcWh / 2f), centerY - (arcWh / 2f), centerX + (arcWh / 2f), centerY + (arcWh / 2f));
        // Android arcs at -90 start at the top and a positive sweep runs clockwise, so sky blue
        // covers the progress part and the second color the rest. That second color stays on
        // arcPaint and is copied to fillPaint, so this order sets the disc's color.
        arcPaint.setColor(getResources().getColor(R.color.SkyBlue));
        canvas.drawArc(rectF, -90f, dishAngle, false, arcPaint);
        arcPaint.setColor(getResources().getColor(R.color.New_color_FAEE5B));
        canvas.drawArc(rectF, -90f + dishAngle, 360 - dishAngle, false, arcPaint);
        fillPaint.setColor(arcPaint.getColor());
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.OUTER);
        fillPaint.setMaskFilter(blurMaskFilter);
        // The radius is 35dp in pixels minus 35 pixels, blurred outward by 30 pixels.
        canvas.drawCircle(centerX, centerY, arcWh - 35, fillPaint);
        Logger.i("KnowledgeChartView", "origin dishAngle:" + dishAngle);
        // Angle at which the label leader line leaves the ring
        float startAngel;
        // Up to 45° the line leaves from the middle of the blue arc. With dishAngle 30, startAngel
        // is 75, so the helpers place the point at -75°, which is 15° clockwise from the top, half
        // of the sweep. Above 45° the point stays at -67°, 23° past the top.
        if (dishAngle > 45) {
            startAngel = 90 - 23;
        } else {
            startAngel = 90 - dishAngle + dishAngle / 2;
        }
        if (progress != 0) {
            // The start point sits 32dp from the center, beyond the ring's outer edge.
            float linePointX = centerX + radialX(startAngel, 0);
            float linePointY = centerY + radialY(startAngel, 0);
            path.reset();
            path.moveTo(linePointX, linePointY);
            path.lineTo(linePointX, linePointY);
            canvas.drawPath(path, linePaint);

            path.reset();
            path.moveTo(linePointX, linePointY);
            // Subtracting a 21dp step at the same angle runs the line back toward the center,
            // ending 11dp from it. At -67°, for example, the end is about 8dp left of and 19dp
            // below the start.
            float endPointX = linePointX - radialXScaled(startAngel, 0, 21);
            float endPointY = linePointY - radialYScaled(startAngel, 0, 21);
            path.lineTo(endPointX, endPointY);
            canvas.drawPath(path, linePaint);

            path.reset();
            path.moveTo(linePointX, linePointY);
            // measuredWidth stays zero until onMeasure runs. Until then the horizontal line, dot
            // and text are placed about 80 pixels right of the start instead of at the right edge.
            if (measuredWidth > 0) {
                path.lineTo(measuredWidth - 10, linePointY);
            } else {
                path.lineTo(linePointX + 80, linePointY);
            }
            canvas.drawPath(path, linePaint);
            path.close();
            if (measuredWidth > 0) {
                canvas.drawCircle(measuredWidth - 10, linePointY, 6, dotPaint);
                // Each text is right-aligned 30 pixels left of the dot by subtracting its measured
                // width. The label's baseline sits 10dp below the line and the count's 5dp above
                // it.
                canvas.drawText("错题", measuredWidth - 10 - textPaint.measureText("错题") - 30, DisplayUtils.dp2px(context, 10) + linePointY, textPaint);
                canvas.drawText(count + "题", measuredWidth - 10 - textPaint.measureText(count + "题") - 30, linePointY + -DisplayUtils.dp2px(context, 5), textPaint);
            } else {
                canvas.drawCircle(linePointX + 80, linePointY, 6, dotPaint);
                canvas.drawText("错题", linePointX + 50 - DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 10) + linePointY, textPaint);
                canvas.drawText(count + "题", linePointX + 50 - DisplayUtils.dp2px(context, 10), linePointY + -DisplayUtils.dp2px(context, 5), textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // centerX is fixed at half of 95dp whatever the measured width, so the ring stays at the
        // left while the line stretches to the right edge. centerY follows the measured height.
        centerX = DisplayUtils.dp2px(context, 95) / 2;
        centerY = getMeasuredHeight() / 2;
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }
}
