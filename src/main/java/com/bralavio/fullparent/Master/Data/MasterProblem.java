/*
 * Holds one problem-picture record: the child's name and image, when it was created, the picture's
 * id and path, a resolution status code and the teacher's comment. It holds no logic, so each
 * getter returns exactly what its setter stored, and a string that was never set reads as null.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterProblem {

    private String childImg;
    private String childName;
    /**
     * Kept as a string, so sorting records by it compares text rather than points in time.
     */
    private String createTime;
    private String problemPictureId;
    private String problemPicturePath;
    /**
     * Plain int code; a fresh object holds 0, so an unset status looks the same as a status whose
     * code is 0.
     */
    private int resolutionStatus;
    private String teacherComment;

    public String getChildImg() {
        return childImg;
    }

    public String getChildName() {
        return childName;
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

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setChildName(String childName) {
        this.childName = childName;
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
