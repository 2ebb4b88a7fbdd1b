/*
 * Holds a teacher's profile (names, grade, course, label text, a schoolAge count and sex), with
 * plain getters and setters and a labelled toString.
 */
package com.bralavio.fullparent.Parent.Data;

public class PTeacherInfoData {

    private String grade;
    private String courseName;

    /**
     * masterName and realName are separate fields with separate setters; neither is filled from
     * the other.
     */
    private String  masterName;
    private String realName;
    /**
     * schoolAge and sex are ints here, whereas PUserInfo and PSettingsChildInfo keep sex as a
     * String.
     */
    private int schoolAge;
    private String personalLabel;
    private int sex;


    /**
     * Prints all seven fields, starting with masterName and ending with grade, with no separators,
     * so sex 1 appears as sex:1.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("masterName:");
        sb.append(masterName);
        sb.append("realName:");
        sb.append(realName);
        sb.append("sex:");
        sb.append(sex);
        sb.append("courseName:");
        sb.append(courseName);
        sb.append("schoolAge:");
        sb.append(schoolAge);
        sb.append("personalLabel:");
        sb.append(personalLabel);
        sb.append("grade:");
        sb.append(grade);
        return sb.toString();
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSchoolAge() {
        return schoolAge;
    }

    public void setSchoolAge(int schoolAge) {
        this.schoolAge = schoolAge;
    }

    public String getPersonalLabel() {
        return personalLabel;
    }

    public void setPersonalLabel(String personalLabel) {
        this.personalLabel = personalLabel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
