/*
 * Holds one student's details as listed within a group: identifiers, display text and three
 * integer flags. The accessors store and return values with no checks on any of them. Every field
 * is a String or an int and the class implements Serializable, so all nine fields take part in
 * Java serialization.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class GroupStudentInfoData implements Serializable {
    private String vipId;//	学生ID
    private String studentName;//学生名字

    private String groupName;
    private String school;//学校
    private String grade;//年级
    private String imgUrl;//头像
    /**
     * The three int flags default to 0 when never set, so an unset flag cannot be told apart from
     * one explicitly set to 0.
     */
    private int checkedIn;//出勤
    private int exited;//是否退出
    private int correctType;// 批改类型

    public int getCheckedIn() {
        return checkedIn;
    }

    public int getCorrectType() {
        return correctType;
    }

    public int getExited() {
        return exited;
    }

    public String getGrade() {
        return grade;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSchool() {
        return school;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getVipId() {
        return vipId;
    }

    public void setCheckedIn(int checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Prints all nine fields. Strings are wrapped in single quotes and a null one shows as
        // 'null', while the int flags print bare, e.g. checkedIn=1.
        return "GroupStudentInfoData{" +
                "vipId='" + vipId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", school='" + school + '\'' +
                ", grade='" + grade + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", checkedIn=" + checkedIn +
                ", exited=" + exited +
                ", correctType=" + correctType +
                '}';
    }
}
