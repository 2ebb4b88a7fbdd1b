/*
 * Describes one question item at the large-organisation level: the submitting student's name and
 * image, the solver's name, the question picture's path and id, the subject, the creation time,
 * and int codes for type and resolution. It is a plain bean with no logic. Strings start as null
 * and ints as zero.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * @class describe：大机构问答实体类
 */
@SuppressWarnings("all")
public class ProblemData {

    //问题提交学生名字
    private String childName;

    //问题提交学生图像
    private String childImg;

    //解决方的名字
    private String chilName;

    //问题图片路径
    private String problemPicturePath;

    //问题类型
    private int type;

    //解决状态
    private int resolutionStatus;

    //创建时间
    private String createTime;

    //问题图片id
    private String problemPictureId;

    //科目
    private String subject;

    /**
     * Returns chilName, the solver, not childName, the submitting student; the two names differ by
     * one letter.
     */
    public String getChilName() {
        return chilName;
    }

    public String getChildImg() {
        return childImg;
    }

    public String getChildName() {
        return childName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The picture id and path are independent fields. Updating one leaves the other as it was.
     */
    public String getProblemPictureId() {
        return problemPictureId;
    }

    public String getProblemPicturePath() {
        return problemPicturePath;
    }

    /**
     * Raw int code with no named constants here; callers interpret the values, and it is 0 until
     * set.
     */
    public int getResolutionStatus() {
        return resolutionStatus;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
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

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }
}
