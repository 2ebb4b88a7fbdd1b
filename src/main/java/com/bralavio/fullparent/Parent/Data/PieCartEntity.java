/*
 * Mutable value object that feeds one slice to PieChartView through its PieItem interface. The
 * setters fill it, and the chart reads the same four values back.
 */
package com.bralavio.fullparent.Parent.Data;

import com.bralavio.fullparent.View.PieChartView;

public class PieCartEntity implements PieChartView.PieItem {

	/**
	 * Colours are kept as strings and passed on unparsed; this class does not check their format.
	 */
	private String mColor;
	
	private String mDescription;

	private String mTextBgColor;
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
