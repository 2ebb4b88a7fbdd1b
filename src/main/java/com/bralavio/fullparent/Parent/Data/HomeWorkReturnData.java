/*
 * Serializable summary of one submitted homework item: ids, comment and like counts, a feedback
 * flag, creation time, weekday and an image file key. As in HomeWorkDetailData, getFileKey returns
 * the key prefixed with a fixed base address, whereas toString shows the stored key.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class HomeWorkReturnData implements Serializable{

	private int commentNum;
	private String homeworkId;
	/**
	 * Integer flag rather than a boolean; its values are whatever the source data supplies.
	 */
	private int isFeedback;
	private int likeNum;
	private String parentId;
	private String createTime;
	private String fileKey;
	private String weekday;

	@Override
	public String toString() {
		return "commentNum:"+commentNum+",homeworkId:"+homeworkId+",isFeedback:"+isFeedback+","+
				"likeNum:"+likeNum+",parentId:"+parentId+",createTime:"+createTime+",fileKey:"+fileKey+","+
				"weekday:"+weekday;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public int getIsFeedback() {
		return isFeedback;
	}

	public void setIsFeedback(int isFeedback) {
		this.isFeedback = isFeedback;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * The returned value is never null: an unset fileKey gives the base address followed by the
	 * text null.
	 */
	public String getFileKey() {
		return "https://img.fileserver.example" + fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
}
