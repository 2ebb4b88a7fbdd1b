/*
 * Describes one course's refund figures: grade, course name, total and finished counts, total
 * price, cost, refund price and a list of reasons as a raw Gson JsonArray. Counts and money are
 * Strings, so callers must parse them before comparing or subtracting.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class ReimburseData {

	private String grade;   // 年级名称
	private String courseName; //课程名称
	private String totalCount;
	private String finishCount; //消课数量
	private String totalPrice;
	private String costMoney;
	private String refundPrice; //退款
	/**
	 * The getter hands back this same JsonArray instance, so changes made through it show up in
	 * this object.
	 */
	private JsonArray refundReason;
	
	
	public String getCostMoney() {
		return costMoney;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getFinishCount() {
		return finishCount;
	}
	public String getGrade() {
		return grade;
	}
	public String getRefundPrice() {
		return refundPrice;
	}
	public JsonArray getRefundReason() {
		return refundReason;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setCostMoney(String costMoney) {
		this.costMoney = costMoney;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public void setFinishCount(String finishCount) {
		this.finishCount = finishCount;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}
	public void setRefundReason(JsonArray refundReason) {
		this.refundReason = refundReason;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Returns only refundPrice, so string concatenation of this object yields that text or null.
	 */
	@Override
	public String toString() {
		return refundPrice;
	}
}
