/*
 * Draws a radar chart with six axes and two fixed series, labelled as everyone's average accuracy
 * and the user's own average accuracy. Both series are filled and overlaid, values are hidden and
 * highlighting is off. Axis names come from a formatter that maps each axis index to a fixed
 * label.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarEntry;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

public class RadarActivity extends BaseActivity {

    private RadarChart radarChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar_activity);
        radarChart = findViewById(R.id.radarChart);
        setupChart();
    }

    private void setupChart() {
        // The legend sits below the chart on the left and shows the two series labels set further
        // down.
        com.github.mikephil.charting.components.Legend l = radarChart.getLegend();
        radarChart.setClickable(false);
        l.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setXEntrySpace(2f);
        l.setYEntrySpace(1f);
        l.setTextColor(getResources().getColor(R.color.black2));

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.black4));
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

            // The six labels line up with the six entries in each data set, with entry i drawn on
            // the axis labelled labels[i].
            private final String[] labels = new String[]{"团队", "贡献", "对外", "质量", "数量", "私塾家指点"};

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // The value is the axis index, and the modulo wraps larger indices. For example, 6
                // maps to labels[0] and 7 to labels[1].
                return labels[((int) value) % labels.length];
            }


        });

        YAxis yAxis = radarChart.getYAxis();

        // Six labels are requested without forcing exact spacing. They are hidden anyway by
        // setDrawLabels(false).
        yAxis.setLabelCount(6, false);
        yAxis.setTextSize(15f);
        // Starting at zero keeps low values such as the personal 10 near the centre instead of on
        // a rescaled minimum.
        yAxis.setStartAtZero(true);
        yAxis.setDrawLabels(false);

        // Each list must hold six entries in axis order; a list of a different length would not
        // line up with the labels.
        List<RadarEntry> allAverageEntries = new ArrayList<>();
        allAverageEntries.add(new RadarEntry(80.0f));
        allAverageEntries.add(new RadarEntry(85.0f));
        allAverageEntries.add(new RadarEntry(90.0f));
        allAverageEntries.add(new RadarEntry(70.0f));
        allAverageEntries.add(new RadarEntry(95.0f));
        allAverageEntries.add(new RadarEntry(35.0f));

        // The empty label passed here is replaced by setLabel below, and that label is what the
        // legend shows.
        RadarDataSet allAverageSet = new RadarDataSet(allAverageEntries, "");
        allAverageSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[0]);
        allAverageSet.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[0]);
        allAverageSet.setLabel("所有人平均正确率");
        allAverageSet.setDrawFilled(true);
        allAverageSet.setLineWidth(2);
        // With highlighting disabled, taps do not mark values on this series.
        allAverageSet.setHighlightEnabled(false);
        allAverageSet.setDrawHighlightCircleEnabled(true);
        allAverageSet.setDrawHighlightIndicators(false);

        List<RadarEntry> personalEntries = new ArrayList<>();
        personalEntries.add(new RadarEntry(40.0f));
        personalEntries.add(new RadarEntry(75.0f));
        personalEntries.add(new RadarEntry(30.0f));
        personalEntries.add(new RadarEntry(10.0f));
        personalEntries.add(new RadarEntry(95.0f));
        personalEntries.add(new RadarEntry(70.0f));

        RadarDataSet personalSet = new RadarDataSet(personalEntries, "");
        personalSet.setColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[2]);
        personalSet.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[2]);
        personalSet.setLabel("个人平均正确率");
        personalSet.setDrawFilled(true);
        personalSet.setHighlightEnabled(false);
        personalSet.setLineWidth(2);
        personalSet.setDrawHighlightCircleEnabled(true);
        personalSet.setDrawHighlightIndicators(false);

        // Both sets share the same six axes. The everyone-average set is added first and the
        // personal set is drawn over it.
        RadarData radarData = new RadarData();
        radarData.addDataSet(allAverageSet);
        radarData.addDataSet(personalSet);
        // Numeric values are hidden, so only the filled shapes and legend convey the data.
        radarData.setDrawValues(false);

        radarChart.setData(radarData);

        // Disabling the description removes the chart's default description text.
        radarChart.getDescription().setEnabled(false);

    }
}
