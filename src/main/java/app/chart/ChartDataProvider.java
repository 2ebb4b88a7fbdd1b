package app.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Data access that chart renderers and highlighters share. Visible-x bounds are x-axis values, not
 * list indexes. Highlight lookups are keyed by y-axis side.
 */
public interface ChartDataProvider extends com.github.mikephil.charting.interfaces.dataprovider.ChartInterface {

    /**
     * Returns the highlight result for the given axis position.
     */
    Highlight getHighlightByTouchPoint(YAxis.AxisDependency axisPosition);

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
    boolean isHighlightValid(YAxis.AxisDependency axisPosition);

    /**
     * returns the Data object that the provider holds.
     */
    BarLineScatterCandleBubbleData getData();
}
