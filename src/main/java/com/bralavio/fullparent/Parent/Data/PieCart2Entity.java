/*
 * Mutable value object that feeds one slice to PieChartView2 through its ChartItem interface.
 * Callers fill it with the setters, and the chart reads colour, value, label background,
 * description and centre text back through the getters.
 */
package com.bralavio.fullparent.Parent.Data;

import com.bralavio.fullparent.View.PieChartView2;

public class PieCart2Entity implements PieChartView2.ChartItem {

	private String mColor;
	
	private String mDescription;

	private String mTextBgColor;
	/**
	 * The value has no range check here, so any float, including zero or a negative value, reaches
	 * the chart as given.
	 */
	private float mValue;
	private String mCenterText;

	public void setColor(String color) {
		this.mColor = color;
	}
	
	public void setDescription(String description) {
		this.mDescription = description;
	}
	
	public void setTextBgColor(String textBgColor) {
		this.mTextBgColor = textBgColor;
	}

	public void setValue(float value) {
		this.mValue = value;
	}

	public void setCenterText(String centerText) {
		this.mCenterText = centerText;
	}



	@Override
	public String getCenterText() {
		return this.mCenterText;
	}

	@Override
	public String getColor() {
		return this.mColor;
	}

	@Override
	public float getValue() {
		return this.mValue;
	}

	@Override
	public String getTextBgColor() {
		return this.mTextBgColor;
	}
	@Override
	public String getDescription() {
		return this.mDescription;
	}

}
