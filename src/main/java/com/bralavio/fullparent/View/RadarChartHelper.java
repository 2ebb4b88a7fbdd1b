/*
 * Draws one or more filled radar series on a RadarChart with touch turned off. Callers store
 * labels, value lists and colours through setChartData, may set the web colours, and then call
 * drawChart, which styles the legend and axes and builds one dataset per value list.
 */
package com.bralavio.fullparent.View;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

public class RadarChartHelper {
    private int textColor;
    String[] labels;
    private float textSize;
    private RadarChart chart;
    private List<List<Float>> values;
    private List<Integer>colors;

    public RadarChartHelper(RadarChart view) {
        this.chart=view;
        chart.setTouchEnabled(false);
    }

    /**
     * Keeps the value lists and colours by reference and copies the labels into an array for the
     * axis formatter; nothing is drawn until drawChart is called.
     */
    public void setChartData(int textColor,float textSize,List<String> labels,List<List<Float>>lists,List<Integer>colors){
        this.textColor=textColor;
        this.textSize=textSize;
        this.values=lists;
        this.colors=colors;
        this.labels = new String[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            this.labels[i] = labels.get(i);
        }
    }

    public void setWebColor(int webColor){
        chart.setWebColor(webColor);
        chart.invalidate();
    }
    public void setWebColorInner(int webColorInner){
        chart.setWebColorInner(webColorInner);
        chart.invalidate();
    }
    public void drawChart(){
        // Without a prior setChartData call, or with an empty value list, nothing is drawn or
        // changed.
        if (values == null || values.size() < 1) {
            return;
        }

        final com.github.mikephil.charting.components.Legend l = chart.getLegend();

        chart.setClickable(false);

//设置图标的位置
        l.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setXEntrySpace(2f);
        l.setYEntrySpace(1f);

        com.github.mikephil.charting.components.XAxis x = chart.getXAxis();
        x.setTextSize(textSize);
        x.setTextColor(textColor);
        x.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axisValue) {
                // The x value is cast to int and wrapped by the label count, so with 5 labels a
                // value of 6 uses label 1; "Listening" would show as "Liste...".
                String label = labels[(int) value % labels.length];
                // 超过5个字符的标签截断显示
                return label.length()>5?label.substring(0,5)+"...":label;
            }
        });

        com.github.mikephil.charting.components.YAxis yAxis = chart.getYAxis();

        // The radial axis runs from zero to a fixed maximum of 100 in ten forced steps with labels
        // hidden, so every series is plotted on the same scale whatever its values.
        yAxis.setLabelCount(10, true);
        yAxis.setTextSize(15f);
        yAxis.setStartAtZero(true);
        yAxis.setDrawLabels(false);
        yAxis.setAxisMaximum(100);

        RadarData data = new RadarData();
        for (int i = 0; i <values.size() ; i++) {
            List<Float> value = values.get(i);
            List<RadarEntry> entries = new ArrayList<>();
            for (Float aFloat : value) {
                entries.add(new RadarEntry(aFloat));
            }
            RadarDataSet set1 = new RadarDataSet(entries, "");
            set1.setDrawFilled(true);
            set1.setLineWidth(2f);
            set1.setHighlightEnabled(false);
            set1.setDrawHighlightCircleEnabled(true);
            set1.setDrawHighlightIndicators(false);
            // colors is indexed by series, so it needs at least as many entries as there are value
            // lists, or get throws.
            set1.setColor(colors.get(i));
            set1.setFillColor(colors.get(i));
            data.addDataSet(set1);
            set1.setForm(com.github.mikephil.charting.components.Legend.LegendForm.NONE);
        }

        data.setDrawValues(false);

        chart.setDrawMarkers(false);
        chart.setData(data);

        chart.setClickable(false);
        chart.getDescription().setEnabled(false);
        chart.invalidate();
    }
}
