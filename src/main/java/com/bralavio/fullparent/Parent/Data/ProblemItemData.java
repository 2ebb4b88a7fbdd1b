/*
 * Holds one problem entry through plain accessors: a child name and image, a creation time, a
 * picture id and path, a resolution status and a teacher comment. Three public static ints, 0, 1
 * and 2, sit beside the fields. Nothing in this class ties them to resolutionStatus or checks that
 * field against them.
 */
package com.bralavio.fullparent.Parent.Data;

/**
 * 优化问题
 */


public class ProblemItemData {
    /**
     * Public and not final, so any code can reassign these at runtime, and a comparison that reads
     * one sees its current value rather than a fixed constant.
     */
    public static int ALAYING = 0;
    public static int ALAYEND = 1;
    public static int ALAYFAIL = 2;
    private String chilName;
    private String childImg;
    private String createTime;
    private String problemPictureId;
    private String problemPicturePath;
    private int resolutionStatus;
    private String teacherComment;

    public String getChilName() {
        return chilName;
    }

    public String getChildImg() {
        return childImg;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setChilName(String chilName) {
        this.chilName = chilName;
    }

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }
}
