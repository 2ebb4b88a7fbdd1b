/*
 * Holds the schedule details of one refund: refund time, amount, status, account, review time and
 * send time. All values except the integer status are kept as text. toString returns just the
 * amount, so it yields null until setRefundMoney is called.
 */
package com.bralavio.fullparent.Parent.Data;

public class ReimScheDate {
	private String refundTime; //退款时间
	private String refundMoney;
	/**
	 * Plain int code; the class defines no named values for it, and it defaults to 0.
	 */
	private int refundStatus;
	private String refundAccount;
	private String reviewTime;
	private String sendRefundTime;
	public String getRefundAccount() {
		return refundAccount;
	}
	public String getRefundMoney() {
		return refundMoney;
	}
	public int getRefundStatus() {
		return refundStatus;
	}
	public String getRefundTime() {
		return refundTime;
	}
	public String getReviewTime() {
		return reviewTime;
	}
	public String getSendRefundTime() {
		return sendRefundTime;
	}
	public void setRefundAccount(String refundAccount) {
		this.refundAccount = refundAccount;
	}
	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}
	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}
	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}
	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}
	public void setSendRefundTime(String sendRefundTime) {
		this.sendRefundTime = sendRefundTime;
	}
	@Override
	public String toString() {
		return refundMoney;
	}
	
}
