/*
 * Holds the detail view of one problem. Ids, counts, a nickname, share text, a file key and a time
 * are kept as plain values. Teacher feedback and comments are kept as Gson JsonElement trees, so
 * they can be any JSON shape and the caller reads them. All accessors pass references straight
 * through, so a caller that changes a returned JsonElement changes the one held here.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * 问题详情页
 */


public class ProblemDetailData implements Serializable {
    /**
     * Covers all thirteen fields. The two JsonElement values print as their JSON text, and a null
     * one prints as "null".
     */
    @Override
    public String toString() {
        return
                "problemId:" + problemId
                        + ",parentId:" + parentId
                        + ",feedbackNum:" + feedbackNum
                        + ",userId:" + userId
                        + ",nickname:" + nickname
                        + ",teacherFeedback:" + teacherFeedback
                        + ",comment:" + comment
                        + ",shareContent:" + shareContent
                        + ",commentNum:" + commentNum
                        + ",likeNum:" + likeNum
                        + ",isShare:" + isShare
                        + ",fileKey:" + fileKey
                        + ",creatTime:" + creatTime;

    }

    private String problemId;
    private String parentId;
    /**
     * A String, unlike the int counts below, so it holds whatever text was set and is never added
     * to or compared as a number here.
     */
    private String feedbackNum;
    private String userId;
    private String nickname;
    /**
     * Returned by reference from getTeacherFeedback. It may be an object, an array, a primitive or
     * JsonNull, so check isJsonObject or isJsonArray before reading it.
     */
    private JsonElement teacherFeedback;
    private JsonElement comment;
    private String shareContent;
    private int commentNum;
    private int likeNum;
    private int isShare;
    private String fileKey;
    /**
     * Spelled creatTime in the field, the getter, the setter and the toString label alike, so a
     * rename must change all four together.
     */
    private String creatTime;

    public JsonElement getComment() {
        return comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getFeedbackNum() {
        return feedbackNum;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getIsShare() {
        return isShare;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public JsonElement getTeacherFeedback() {
        return teacherFeedback;
    }

    public String getUserId() {
        return userId;
    }

    public void setComment(JsonElement comment) {
        this.comment = comment;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setFeedbackNum(String feedbackNum) {
        this.feedbackNum = feedbackNum;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTeacherFeedback(JsonElement teacherFeedback) {
        this.teacherFeedback = teacherFeedback;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
