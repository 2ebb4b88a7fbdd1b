/*
 * Describes one question-and-reply item for an organisation: who asked, who replied and with what
 * image, the class, subject, time, the question picture, and int codes for type and resolution. It
 * is a plain bean: each accessor returns its field unchanged, strings start as null and the two
 * ints as zero. It shares every field name with ProblemData and adds className.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * @class describe：组织的答疑回复实体类
 */
@SuppressWarnings("all")
public class OrganNantiData {

    //回复的人名字
    private String chilName;

    //回复的人图像
    private String childImg;

    //问题提交学生名字
    private String childName;

    //班级
    private String className;

    //创建时间
    private String createTime;

    //问题图片路径
    private String problemPicturePath;

    //问题类型
    private int type;

    //解决状态
    private int resolutionStatus;

    //问题图片id
    private String problemPictureId;

    //科目
    private String subject;

    /**
     * chilName (the replier) and childName (the student) differ by one letter. getChilName and
     * getChildName return different people.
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

    public String getClassName() {
        return className;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The picture id and the picture path are separate fields. Setting one leaves the other
     * unchanged.
     */
    public String getProblemPictureId() {
        return problemPictureId;
    }

    public String getProblemPicturePath() {
        return problemPicturePath;
    }

    /**
     * Raw int code with no named constants here, so callers interpret the values. It reads 0 until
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

    public void setClassName(String className) {
        this.className = className;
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
