package app.chart;

import app.chart.axis.YAxisConfig;
import app.chart.data.ChartData;
import app.chart.highlight.HighlightResult;

/**
 * Data access that chart renderers and highlighters share. Visible-x bounds are x-axis values, not
 * list indexes. Highlight lookups are keyed by y-axis side.
 */
public interface ChartDataProvider extends ChartBase {

    /**
     * Returns the highlight result for the given axis position.
     */
    HighlightResult getHighlightByTouchPoint(YAxisConfig.AxisPosition axisPosition);

    /**
     * Returns the lowest x-index (value on the x-axis) that is still visible on the
     * chart.
     */
    float getLowestVisibleX();

    /**
     * Returns the highest x-index (value on the x-axis) that is still visible on
     * the chart.
     */
    float getHighestVisibleX();

    /**
     * Returns whether highlighting is valid for the given axis position.
     */
    boolean isHighlightValid(YAxisConfig.AxisPosition axisPosition);

    /**
     * returns the Data object that the provider holds.
     */
    ChartData getData();
}
