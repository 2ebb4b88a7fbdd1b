/*
 * Same shape as the other pie entities but bound to PieChartViewNew.PieItem. The setters store
 * colour, description, label background and value, and the getters return them unchanged for the
 * chart.
 */
package com.bralavio.fullparent.Parent.Data;

import com.bralavio.fullparent.View.PieChartViewNew;

public class PieCartNewEntity implements PieChartViewNew.PieItem {

	private String mColor;
	
	private String mDescription;

	private String mTextBgColor;
	/**
	 * The value is stored as given; this class does no scaling or range check.
	 */
	private float mValue;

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

	@Override
	public String getColor() {
		return this.mColor;
	}

	public String getDescription() {
		return this.mDescription;
	}

	@Override
	public String getTextBgColor() {
		return this.mTextBgColor;
	}

	@Override
	public float getValue() {
		return this.mValue;
	}

}
