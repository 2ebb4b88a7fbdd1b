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

/**
 * Shows a radar chart that compares two fixed series across six labelled axes.
 */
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

            // Each series needs exactly six entries, in the same order as these labels. The first
            // entry pairs with the first label.
            private final String[] labels = new String[]{"团队", "贡献", "对外", "质量", "数量", "私塾家指点"};

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // The axis value is truncated to an index, and the modulo keeps it inside the
                // array: 7 maps to "贡献".
                return labels[((int) value) % labels.length];
            }


        });

        YAxis yAxis = radarChart.getYAxis();

        yAxis.setLabelCount(6, false);
        yAxis.setTextSize(15f);
        yAxis.setStartAtZero(true);
        yAxis.setDrawLabels(false);

        List<RadarEntry> entryList1 = new ArrayList<>();
        // Entries are read in label order, starting with "团队" and ending with "私塾家指点".
        entryList1.add(new RadarEntry(80.0f));
        entryList1.add(new RadarEntry(85.0f));
        entryList1.add(new RadarEntry(90.0f));
        entryList1.add(new RadarEntry(70.0f));
        entryList1.add(new RadarEntry(95.0f));
        entryList1.add(new RadarEntry(35.0f));

        RadarDataSet barSet1 = new RadarDataSet(entryList1, "");
        barSet1.setColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[0]);
        barSet1.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[0]);
        barSet1.setLabel("所有人平均正确率");
        barSet1.setDrawFilled(true);
        barSet1.setLineWidth(2);
        barSet1.setHighlightEnabled(false);
        barSet1.setDrawHighlightCircleEnabled(true);
        barSet1.setDrawHighlightIndicators(false);

        List<RadarEntry> entryList2 = new ArrayList<>();
        entryList2.add(new RadarEntry(40.0f));
        entryList2.add(new RadarEntry(75.0f));
        entryList2.add(new RadarEntry(30.0f));
        entryList2.add(new RadarEntry(10.0f));
        entryList2.add(new RadarEntry(95.0f));
        entryList2.add(new RadarEntry(70.0f));

        RadarDataSet barSet2 = new RadarDataSet(entryList2, "");
        barSet2.setColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[2]);
        barSet2.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[2]);
        barSet2.setLabel("个人平均正确率");
        barSet2.setDrawFilled(true);
        barSet2.setHighlightEnabled(false);
        barSet2.setLineWidth(2);
        barSet2.setDrawHighlightCircleEnabled(true);
        barSet2.setDrawHighlightIndicators(false);

        RadarData dataSet = new RadarData();
        dataSet.addDataSet(barSet1);
        dataSet.addDataSet(barSet2);
        dataSet.setDrawValues(false);

        // Both series are configured before setData, so the chart receives complete data in a
        // single call.
        radarChart.setData(dataSet);

        radarChart.getDescription().setEnabled(false);

    }
}
