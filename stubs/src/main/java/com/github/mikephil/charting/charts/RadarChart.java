// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineRadarDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/** Draws the web (spokes and rings) and each data set as a polygon, with the x labels around. */
public class RadarChart extends PieRadarChartBase<RadarData> {

    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        int count = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            count = Math.max(count, mData.getDataSetByIndex(i).getEntryCount());
        }
        if (count == 0) {
            return;
        }
        mYAxis.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        float yMin = mYAxis.getAxisMinimum();
        float range = mYAxis.getAxisMaximum() - yMin;
        float cx = content.centerX();
        float cy = content.centerY();
        float labelRoom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) * 2f : 0f;
        float radius = Math.max(1f, Math.min(content.width(), content.height()) / 2f - labelRoom);
        float slice = 360f / count;

        // Spokes and rings are 1 px wide and fully opaque here. The library draws the web with its
        // own line widths and an alpha of 150 by default.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(mWebColor);
        for (int k = 0; k < count; k++) {
            float[] p = point(cx, cy, radius, mRotationAngle + slice * k);
            canvas.drawLine(cx, cy, p[0], p[1], mPaint);
        }
        mPaint.setColor(mWebColorInner);
        for (float v : mYAxis.computeEntries()) {
            float r = (v - yMin) / range * radius;
            Path ring = new Path();
            for (int k = 0; k < count; k++) {
                float[] p = point(cx, cy, r, mRotationAngle + slice * k);
                if (k == 0) ring.moveTo(p[0], p[1]);
                else ring.lineTo(p[0], p[1]);
            }
            ring.close();
            canvas.drawPath(ring, mPaint);
        }

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IRadarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Path shape = new Path();
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                float[] p = point(cx, cy, (e.getY() - yMin) / range * radius, mRotationAngle + slice * k);
                if (k == 0) shape.moveTo(p[0], p[1]);
                else shape.lineTo(p[0], p[1]);
            }
            shape.close();
            LineRadarDataSet<?> lr = set instanceof LineRadarDataSet ? (LineRadarDataSet<?>) set : null;
            if (lr != null && lr.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(lr.getFillColor());
                mPaint.setAlpha(lr.getFillAlpha());
                canvas.drawPath(shape, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(lr != null ? lr.getLineWidth() : 1f));
            canvas.drawPath(shape, mPaint);
            mPaint.setStrokeWidth(1f);
        }

        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int k = 0; k < count; k++) {
                float[] p = point(cx, cy, radius + labelRoom / 2f, mRotationAngle + slice * k);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(k, mXAxis), p[0],
                        p[1] + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mYAxis.getTextColor());
            mPaint.setTextSize(dp(mYAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (float v : mYAxis.computeEntries()) {
                float[] p = point(cx, cy, (v - yMin) / range * radius, mRotationAngle);
                canvas.drawText(mYAxis.getValueFormatter().getFormattedValue(v, mYAxis), p[0] + dp(4f), p[1], mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static float[] point(float cx, float cy, float r, float angle) {
        double rad = Math.toRadians(angle);
        return new float[]{(float) (cx + r * Math.cos(rad)), (float) (cy + r * Math.sin(rad))};
    }
}
