/*
 * Supplies the color string, description and float value that CustomPieChartView.PieItem requires,
 * with setters to fill them in.
 */
package com.bralavio.fullparent.Parent.Data;

import com.bralavio.fullparent.View.CustomPieChartView;

/**
 * Only the three interface getters are overridden, so the chart sees exactly what the setters last
 * stored.
 */
public class CustomPieCartEntity implements CustomPieChartView.PieItem{
    /**
     * The color is kept as a String, so it must be in whatever format the chart view's consumer of
     * getColor expects.
     */
    private String mColor;

    private String mDescription;

    /**
     * A float that keeps its default of 0 until setValue is called.
     */
    private float mValue;

    @Override
    public String getColor() {
        return mColor;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public float getValue() {
        return mValue;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setValue(float mValue) {
        this.mValue = mValue;
    }
}
