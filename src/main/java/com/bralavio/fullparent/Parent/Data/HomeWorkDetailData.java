/*
 * Serializable holder for one homework item's detail: homework and parent ids, a feedback count,
 * the owner's user id and nickname, share text, comment and like counts, a share flag and an image
 * file key. teacherFeedback and comment stay as raw Gson JsonElement values, so their shape is not
 * fixed here. getFileKey does not return the stored key but prefixes it with a fixed image server
 * base address, while toString prints the raw key.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class HomeWorkDetailData implements Serializable {

	private String homeworkId;
	private String parentId;
	/**
	 * Kept as a String while commentNum and likeNum are ints, so it must be parsed before any
	 * arithmetic.
	 */
	private String feedbackNum;
	private String userId;
	private String nickname;
	/**
	 * JsonElement lets these hold an object, array, primitive or JSON null exactly as received.
	 */
	private JsonElement teacherFeedback;
	private JsonElement comment;
	private String shareContent;
	private int commentNum;
	private int likeNum;
	private int isShare;
	private String fileKey;

	/**
	 * Prints fileKey as stored, without the base address that getFileKey adds.
	 */
	@Override
	public String toString() {
		return "homeworkId:"+homeworkId+",parentId:"+parentId+",feedbackNum:"+feedbackNum+","+
				"userId:"+userId+",nickname:"+nickname+",teacherFeedback:"+teacherFeedback+","+
				"comment:"+comment+",shareContent:"+shareContent+",commentNum:"+commentNum+","+
				"likeNum:"+likeNum+",isShare:"+isShare+",fileKey:"+fileKey;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getFeedbackNum() {
		return feedbackNum;
	}

	public void setFeedbackNum(String feedbackNum) {
		this.feedbackNum = feedbackNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public JsonElement getTeacherFeedback() {
		return teacherFeedback;
	}

	public void setTeacherFeedback(JsonElement teacherFeedback) {
		this.teacherFeedback = teacherFeedback;
	}

	public JsonElement getComment() {
		return comment;
	}

	public void setComment(JsonElement comment) {
		this.comment = comment;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	/**
	 * Joins the fixed base with the stored key, so a key of "/a.jpg" yields the base followed by
	 * "/a.jpg" and an unset key yields the base followed by the text null, never null itself; set
	 * then get does not round-trip.
	 */
	public String getFileKey() {
		return "https://img.fileserver.example" + fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
}
