package app.chart.radar;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

import app.chart.radar.t_2;

/**
 * Draws the radar y-axis labels along the rotation spoke and one closed polygon per enabled data
 * set. It also computes the axis values.
 */
public class RadarYAxisRenderer extends t_2 {

    private RadarChart chart;
    private Path webPath = new Path();

    public RadarYAxisRenderer(c6.j_2 viewPortHandler, t5.i_2 yAxisConfig,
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
        double interval = c6.i_2.y(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        // This is used to avoid repeated values when rounding values for display.
        if (xobject.F())
            interval = interval < b.r() ? b.r() : interval;

        // Normalize interval
        double intervalMagnitude = c6.i_2.y(Math.pow(10, (int) Math.log10(interval)));
        // Example, if c6.i_2.y leaves its input as is: an interval of 70 gives magnitude 10 and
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

            double last = interval == 0.0 ? 0.0 : c6.i_2.w(Math.floor(max / interval) * interval);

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

        final c6.e_2 center = chart.getCenterOffsets();
        final c6.e_2 pOut = c6.e_2.c(0f, 0f);
        final float factor = chart.getFactor();

        int from = h.f0() ? 0 : 1;
        int to = h.g0() ? h.n : h.n - 1;
        for (int j = from; j < to; j++) {

            // Distance from the center is measured from h.G, so the lowest value sits at the
            // center.
            float r = (h.l[j] - h.G) * factor;

            c6.i_2.r(center, r, chart.getRotationAngle(), pOut);

            String label = h.q(j);

            // The label is drawn 10 px to the right of its point.
            c.drawText(label, pOut.c + 10, pOut.d, e);
        }

        c6.e_2.f(center);
        c6.e_2.f(pOut);
    }

    @Override
    public void l(Canvas c) {

        List<t5.g_2> dataSets = h.w();

        if (dataSets == null)
            return;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        c6.e_2 center = chart.getCenterOffsets();
        c6.e_2 pOut = c6.e_2.c(0f, 0f);
        for (int i = 0; i < dataSets.size(); i++) {

            t5.g_2 dataSet = dataSets.get(i);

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

                c6.i_2.r(center, radius, j * sliceangle + chart.getRotationAngle(), pOut);

                if (j == 0)
                    surface.moveTo(pOut.c, pOut.d);
                else
                    surface.lineTo(pOut.c, pOut.d);
            }

            surface.close();

            c.drawPath(surface, g);
        }

        c6.e_2.f(center);
        c6.e_2.f(pOut);
    }
}
