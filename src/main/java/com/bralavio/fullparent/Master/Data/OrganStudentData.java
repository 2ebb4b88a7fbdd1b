/*
 * Represents one student entry for an organisation. It pairs the student's name, photo, school and
 * grade with a problem id, a file key, a subject, an int type and a creation time. It is a
 * Serializable getter/setter bean with no logic. Fields start as null or zero, and each setter
 * stores its argument unchanged.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

@SuppressWarnings("all")
public class OrganStudentData implements Serializable {

    /**
     * Kept as a string; nothing here parses it as a date.
     */
    private String createTime;
    /**
     * An opaque key string; this class never resolves it to a file.
     */
    private String fileKey;
    private String grade;
    private String name;
    private String photo;
    private String problemId;
    private String school;
    private String subject;
    /**
     * Int code with no named constants in this class; it is zero until set.
     */
    private int type;
    private String vipId;

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getSchool() {
        return school;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
