/*
 * Holds one class notice made of course id, name and type, grade, a real name and a time string,
 * all set and read through plain accessors with no conversion.
 */
package com.bralavio.fullparent.Parent.Data;

/**
 * 上课通知
 */

public class PClassInfoData {

    private String courseId;

    private String courseName;

    private int courseType;

    private String grade;

    private String nowTime;

    private String realName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getGrade() {
        return grade;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        // The labels are joined with no separators. For example, id "C1" and name "Math" begin the
        // output as "courseId:C1courseName:Math…", so the text is only suitable for reading, not
        // for parsing back.
        return "courseId:" + courseId + "courseName:" + courseName + "realName:" + realName + "grade:" + grade + "courseType:" + courseType + "nowTime:" + nowTime;
    }
}
