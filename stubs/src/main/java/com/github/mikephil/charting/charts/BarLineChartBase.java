// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Charts on an x/y grid: draws the grid, the axes and their labels, then the data. */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    /** The content rectangle of the last drawing, for turning values into pixels. */
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Extra room at both x ends, in x units (bars need half their width). */
    protected float xPadding() {
        return 0f;
    }

    /**
     * Maps through the last content rectangle only, with no zoom or pan. mDragEnabled and
     * mScaleEnabled are stored, but nothing in this stub drags or scales, unlike MPAndroidChart.
     */
    protected float xToPixel(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / range * mContent.width();
    }

    protected float yToPixel(float y, YAxis.AxisDependency dependency) {
        YAxis axis = dependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float f = (y - axis.getAxisMinimum()) / range;
        return mContent.bottom - f * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        // Both axes span the y range of all data sets here, whatever axis each set depends on;
        // MPAndroidChart scales each axis from the sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());

        float[] yEntries = mAxisLeft.computeEntries();
        float[] xEntries = mXAxis.computeEntries();
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftSpace = dp(8f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            float widest = 0f;
            for (float v : yEntries) {
                widest = Math.max(widest, mPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft)));
            }
            leftSpace += widest + dp(mAxisLeft.getXOffset());
        }
        float rightSpace = dp(8f);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            // The right margin is the width of "0000" whatever the labels are, and right-axis
            // labels and grid lines are never drawn in this stub, whereas MPAndroidChart measures
            // and draws them.
            rightSpace += mPaint.measureText("0000") + dp(mAxisRight.getXOffset());
        }
        float bottomSpace = dp(4f);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottomSpace += dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset());
        }
        mContent.set(content.left + leftSpace, content.top + dp(mAxisLeft.getTextSize()), content.right - rightSpace,
                content.bottom - bottomSpace);
        content.set(mContent);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            mPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
            for (float v : yEntries) {
                float py = yToPixel(v, YAxis.AxisDependency.LEFT);
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float v : xEntries) {
                float px = xToPixel(v);
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mPaint);
            }
        }
        mPaint.setPathEffect(null);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float py = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);

        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mPaint.setTypeface(mAxisLeft.getTypeface());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yEntries) {
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft),
                        mContent.left - dp(mAxisLeft.getXOffset()),
                        yToPixel(v, YAxis.AxisDependency.LEFT) + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTypeface(mXAxis.getTypeface());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float py = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                    ? mContent.top - dp(mXAxis.getYOffset())
                    : mContent.bottom + dp(mXAxis.getYOffset()) + mPaint.getTextSize();
            for (float v : xEntries) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), xToPixel(v), py, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(null);

        int save = canvas.save();
        drawData(canvas);
        canvas.restoreToCount(save);
    }

    /** Draws the data sets; the grid and axes are already drawn. */
    protected abstract void drawData(Canvas canvas);

    /** Draws one entry's value text above its point, with the data set's formatter. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int dataSetIndex, Entry e, float px, float py) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        String text = set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        if (text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, px, py - dp(5f), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.isEmpty()) {
            return null;
        }
        float best = Float.MAX_VALUE;
        Highlight found = null;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                float dx = xToPixel(e.getX()) - x;
                float dy = yToPixel(e.getY(), set.getAxisDependency()) - y;
                float d = dx * dx + dy * dy;
                if (d < best) {
                    best = d;
                    found = new Highlight(e.getX(), e.getY(), i);
                    mHighlightEntry = e;
                }
            }
        }
        return found;
    }

    @Override
    protected float[] positionOf(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        return new float[]{xToPixel(h.getX()), yToPixel(h.getY(), set.getAxisDependency())};
    }
}
