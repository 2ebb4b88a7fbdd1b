package app.chart.radar;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

import com.github.mikephil.charting.renderer.YAxisRenderer;

/**
 * Draws the radar y-axis labels along the rotation spoke and one closed polygon per enabled limit
 * line. It also computes the axis values.
 */
public class RadarYAxisRenderer extends YAxisRenderer {

    private RadarChart chart;
    private Path limitLinePathBuffer = new Path();

    public RadarYAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.YAxis yAxisConfig,
            RadarChart chart) {
        super(viewPortHandler, yAxisConfig, null);
        this.chart = chart;
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        // No label count, a range of zero or less, or an infinite range leaves empty arrays and a
        // zero count, so no interval is ever computed from them.
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        if (labelCount == 0 || range <= 0
                || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = com.github.mikephil.charting.utils.Utils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (mAxis.isGranularityEnabled())
            interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;

        // Normalize interval
        double intervalMagnitude = com.github.mikephil.charting.utils.Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // Example, if Utils.roundToNextSignificant leaves its input as is: an interval of 70 gives
        // magnitude 10 and digit 7, so the interval becomes 100.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        final boolean centeringEnabled = mAxis.isCenterAxisLabelsEnabled();
        int n = centeringEnabled ? 1 : 0;

        if (mAxis.isForceLabelsEnabled()) {
            // Forced label count: spread the labels evenly over the range
            float step = (float) range / (labelCount - 1);
            mAxis.mEntryCount = labelCount;
            n = labelCount;

            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = min;
                min += step;
            }
        } else {

            // no forced count
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

            if (centeringEnabled) {
                first -= interval;
            }

            double last = interval == 0.0 ? 0.0 : com.github.mikephil.charting.utils.Utils.nextUp(Math.floor(max / interval) * interval);

            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            n++;
            mAxis.mEntryCount = n;
            // Arrays only grow, so they can be longer than n. Only the first n entries are valid.
            if (mAxis.mEntries.length < n) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[n];
            }

            for (int i = 0; i < n; i++) {
                if (first == 0.0) // Fix for IEEE negative zero case (Where
                                  // value == -0.0, and 0.0 == -0.0)
                    first = 0.0;

                mAxis.mEntries[i] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Example: an interval of 0.25 gives 1 decimal, and 0.05 gives 2.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (centeringEnabled) {
            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }
            // Half the spacing of the first two values. This needs n >= 2, which the non-forced
            // branch gives when centering, since n starts at 1 and is incremented again.
            float offset = (mAxis.mEntries[1] - mAxis.mEntries[0]) / 2f;
            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }

        mAxis.mAxisMinimum = mAxis.mEntries[0];
        mAxis.mAxisMaximum = mAxis.mEntries[n - 1];
        mAxis.mAxisRange = Math.abs(mAxis.mAxisMaximum - mAxis.mAxisMinimum);
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        final com.github.mikephil.charting.utils.MPPointF center = chart.getCenterOffsets();
        final com.github.mikephil.charting.utils.MPPointF pOut = com.github.mikephil.charting.utils.MPPointF.getInstance(0f, 0f);
        final float factor = chart.getFactor();

        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int j = from; j < to; j++) {

            // Distance from the center is measured from mYAxis.mAxisMinimum, so the lowest value sits
            // at the center.
            float r = (mYAxis.mEntries[j] - mYAxis.mAxisMinimum) * factor;

            com.github.mikephil.charting.utils.Utils.getPosition(center, r, chart.getRotationAngle(), pOut);

            String label = mYAxis.getFormattedLabel(j);

            // The label is drawn 10 px to the right of its point.
            c.drawText(label, pOut.x + 10, pOut.y, mAxisLabelPaint);
        }

        com.github.mikephil.charting.utils.MPPointF.recycleInstance(center);
        com.github.mikephil.charting.utils.MPPointF.recycleInstance(pOut);
    }

    @Override
    public void renderLimitLines(Canvas c) {

        List<com.github.mikephil.charting.components.LimitLine> limitLines = mYAxis.getLimitLines();

        if (limitLines == null)
            return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        com.github.mikephil.charting.utils.MPPointF center = chart.getCenterOffsets();
        com.github.mikephil.charting.utils.MPPointF pOut = com.github.mikephil.charting.utils.MPPointF.getInstance(0f, 0f);
        for (int i = 0; i < limitLines.size(); i++) {

            com.github.mikephil.charting.components.LimitLine limitLine = limitLines.get(i);

            if (!limitLine.isEnabled())
                continue;

            mLimitLinePaint.setColor(limitLine.getLineColor());
            mLimitLinePaint.setPathEffect(limitLine.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(limitLine.getLineWidth());

            final float radius = (limitLine.getLimit() - chart.getYChartMin()) * factor;

            // One Path is reused and reset for each limit line, so drawing allocates no Path.
            final Path limitPath = limitLinePathBuffer;
            limitPath.reset();

            // One vertex per entry count of the chart data, each one slice angle further round.
            // close() joins the last vertex back to the first.
            for (int j = 0; j < chart.getData().getMaxEntryCountSet().getEntryCount(); j++) {

                com.github.mikephil.charting.utils.Utils.getPosition(center, radius, j * sliceangle + chart.getRotationAngle(), pOut);

                if (j == 0)
                    limitPath.moveTo(pOut.x, pOut.y);
                else
                    limitPath.lineTo(pOut.x, pOut.y);
            }

            limitPath.close();

            c.drawPath(limitPath, mLimitLinePaint);
        }

        com.github.mikephil.charting.utils.MPPointF.recycleInstance(center);
        com.github.mikephil.charting.utils.MPPointF.recycleInstance(pOut);
    }
}
