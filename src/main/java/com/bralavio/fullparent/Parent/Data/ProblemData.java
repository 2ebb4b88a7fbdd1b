/*
 * Carries one problem record through plain getters and setters: counts, ids, child details, a
 * picture id and path, a resolution status, a subject and a type. Because every field is a String
 * or an int, implementing Serializable lets standard Java serialization write and restore all of
 * them. chilName and childName are separate fields with separate accessors, so setting one never
 * changes the other.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * 优化问题
 */


public class ProblemData implements Serializable {
    /**
     * Prints only eight of the sixteen fields, commentNum through weekday. The child, picture,
     * resolution, subject and type fields never appear, so they cannot be checked from this text.
     */
    @Override
    public String toString() {
        return
                "commentNum:" + commentNum
                        + ",problemId:" + problemId
                        + ",isFeedback:" + isFeedback
                        + ",likeNum:" + likeNum
                        + ",parentId:" + parentId
                        + ",createTime:" + createTime
                        + ",fileKey:" + fileKey
                        + ",weekday:" + weekday;
    }

    private int commentNum;
    private String problemId;
    /**
     * Kept as an int rather than a boolean, so any value set is stored and read back without
     * mapping.
     */
    private int isFeedback;
    private int likeNum;
    private String parentId;
    private String createTime;
    private String fileKey;
    private String weekday;
    /**
     * Distinct from childName below; each has its own getter and setter, and neither value is
     * copied into the other.
     */
    private String chilName;
    private String childImg;
    private String childName;
    private String problemPictureId;
    private String problemPicturePath;
    /**
     * The setter stores any int as given, and a new instance starts at 0.
     */
    private int resolutionStatus;
    private String subject;
    private int type;

    public String getChilName() {
        return chilName;
    }

    public String getChildImg() {
        return childImg;
    }

    public String getChildName() {
        return childName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getIsFeedback() {
        return isFeedback;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getProblemPictureId() {
        return problemPictureId;
    }

    public String getProblemPicturePath() {
        return problemPicturePath;
    }

    public int getResolutionStatus() {
        return resolutionStatus;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setIsFeedback(int isFeedback) {
        this.isFeedback = isFeedback;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setProblemPictureId(String problemPictureId) {
        this.problemPictureId = problemPictureId;
    }

    public void setProblemPicturePath(String problemPicturePath) {
        this.problemPicturePath = problemPicturePath;
    }

    public void setResolutionStatus(int resolutionStatus) {
        this.resolutionStatus = resolutionStatus;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
