package app.chart.radar;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

import com.github.mikephil.charting.renderer.YAxisRenderer;

/**
 * Draws the radar y-axis labels along the rotation spoke and one closed polygon per enabled data
 * set. It also computes the axis values.
 */
public class RadarYAxisRenderer extends YAxisRenderer {

    private RadarChart chart;
    private Path webPath = new Path();

    public RadarYAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, com.github.mikephil.charting.components.YAxis yAxisConfig,
            RadarChart chart) {
        super(viewPortHandler, yAxisConfig, null);
        this.chart = chart;
    }

    @Override
    protected void b(float min, float max) {
        // No label count, a range of zero or less, or an infinite range leaves empty arrays and a
        // zero count, so no interval is ever computed from them.
        int labelCount = b.v();
        double range = Math.abs(max - min);

        if (labelCount == 0 || range <= 0
                || Double.isInfinite(range)) {
            b.l = new float[0];
            b.m = new float[0];
            b.n = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = com.github.mikephil.charting.utils.Utils.y(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (xobject.F())
            interval = interval < b.r() ? b.r() : interval;

        // Normalize interval
        double intervalMagnitude = com.github.mikephil.charting.utils.Utils.y(Math.pow(10, (int) Math.log10(interval)));
        // Example, if com.github.mikephil.charting.utils.Utils.y leaves its input as is: an interval of 70 gives magnitude 10 and
        // digit 7, so the interval becomes 100.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        final boolean centeringEnabled = b.z();
        int n = centeringEnabled ? 1 : 0;

        if (xobject.E()) {
            // Forced label count: spread the labels evenly over the range
            float first = (float) range / (labelCount - 1);
            b.n = labelCount;
            n = labelCount;

            if (b.l.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                b.l = new float[labelCount];
            }

            for (int i = 0; i < labelCount; i++) {
                b.l[i] = min;
                min += first;
            }
        } else {

            // no forced count
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

            if (centeringEnabled) {
                first -= interval;
            }

            double last = interval == 0.0 ? 0.0 : com.github.mikephil.charting.utils.Utils.w(Math.floor(max / interval) * interval);

            if (interval != 0.0) {
                for (double f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            n++;
            b.n = n;
            // Arrays only grow, so they can be longer than n. Only the first n entries are valid.
            if (b.l.length < n) {
                // Ensure stops contains at least numStops elements.
                b.l = new float[n];
            }

            for (int i = 0; i < n; i++) {
                if (first == 0.0) // Fix for IEEE negative zero case (Where
                                  // value == -0.0, and 0.0 == -0.0)
                    first = 0.0;

                b.l[i] = (float) first;
                first += interval;
            }
        }

        // set decimals
        if (interval < 1) {
            // Example: an interval of 0.25 gives 1 decimal, and 0.05 gives 2.
            b.o = (int) Math.ceil(-Math.log10(interval));
        } else {
            b.o = 0;
        }

        if (centeringEnabled) {
            if (b.m.length < n) {
                b.m = new float[n];
            }
            // Half the spacing of the first two values. This needs n >= 2, which the non-forced
            // branch gives when centering, since n starts at 1 and is incremented again.
            float offset = (b.l[1] - b.l[0]) / 2f;
            for (int i = 0; i < n; i++) {
                b.m[i] = b.l[i] + offset;
            }
        }

        xobject.G = b.l[0];
        xobject.F = b.l[n - 1];
        xobject.H = Math.abs(xobject.F - xobject.G);
    }

    @Override
    public void i(Canvas c) {

        if (!h.f() || !h.C())
            return;

        e.setTypeface(h.c());
        e.setTextSize(h.b());
        e.setColor(h.a());

        final com.github.mikephil.charting.utils.MPPointF center = chart.getCenterOffsets();
        final com.github.mikephil.charting.utils.MPPointF pOut = com.github.mikephil.charting.utils.MPPointF.c(0f, 0f);
        final float factor = chart.getFactor();

        int from = h.f0() ? 0 : 1;
        int to = h.g0() ? h.n : h.n - 1;
        for (int j = from; j < to; j++) {

            // Distance from the center is measured from h.G, so the lowest value sits at the
            // center.
            float r = (h.l[j] - h.G) * factor;

            com.github.mikephil.charting.utils.Utils.r(center, r, chart.getRotationAngle(), pOut);

            String label = h.q(j);

            // The label is drawn 10 px to the right of its point.
            c.drawText(label, pOut.c + 10, pOut.d, e);
        }

        com.github.mikephil.charting.utils.MPPointF.f(center);
        com.github.mikephil.charting.utils.MPPointF.f(pOut);
    }

    @Override
    public void l(Canvas c) {

        List<com.github.mikephil.charting.components.LimitLine> dataSets = h.w();

        if (dataSets == null)
            return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        com.github.mikephil.charting.utils.MPPointF center = chart.getCenterOffsets();
        com.github.mikephil.charting.utils.MPPointF pOut = com.github.mikephil.charting.utils.MPPointF.c(0f, 0f);
        for (int i = 0; i < dataSets.size(); i++) {

            com.github.mikephil.charting.components.LimitLine dataSet = dataSets.get(i);

            if (!dataSet.f())
                continue;

            g.setColor(dataSet.p());
            g.setPathEffect(dataSet.l());
            g.setStrokeWidth(dataSet.q());

            final float radius = (dataSet.o() - chart.getYChartMin()) * factor;

            // One Path is reused and reset for each data set, so drawing allocates no Path.
            final Path surface = webPath;
            surface.reset();

            // One vertex per entry count of the chart data, each one slice angle further round.
            // close() joins the last vertex back to the first.
            for (int j = 0; j < chart.getData().l().F0(); j++) {

                com.github.mikephil.charting.utils.Utils.r(center, radius, j * sliceangle + chart.getRotationAngle(), pOut);

                if (j == 0)
                    surface.moveTo(pOut.c, pOut.d);
                else
                    surface.lineTo(pOut.c, pOut.d);
            }

            surface.close();

            c.drawPath(surface, g);
        }

        com.github.mikephil.charting.utils.MPPointF.f(center);
        com.github.mikephil.charting.utils.MPPointF.f(pOut);
    }
}
