package app.chart;

import com.github.mikephil.charting.data.ScatterData;

/**
 * Adds typed access to the scatter data on top of the generic provider.
 */
public interface ScatterChartProvider extends ChartDataProvider {

    /**
     * Returns the ScatterData object that the chart holds.
     */
    ScatterData getScatterData();
}
