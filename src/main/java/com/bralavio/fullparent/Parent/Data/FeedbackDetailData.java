/*
 * Carries one feedback detail: child, course, grade and teacher strings, a course title, four
 * JsonElement fields and three free-text strings. Unlike ExerciseHomeInfo or FeedbackData, it does
 * not implement Serializable, so it cannot go through Java object serialization as it stands.
 * Accessors are simple get and set pairs, and toString joins every field into one line.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class FeedbackDetailData {

    private String childName;
    private String courseName;
    private String grade;
    private String teacherName;
    /**
     * Stored and returned as given: unlike AbstractSituation.getTeacherImg in FeedbackData, no
     * host prefix is added, so it holds whatever form the source supplied.
     */
    private String teacherImg;
    private String courseTitle;
    /**
     * Typed as JsonElement rather than JsonArray, so a caller must check isJsonArray before
     * calling getAsJsonArray, which throws on any other shape, JsonNull included.
     */
    private JsonElement targetList;
    private JsonElement allRatioList;
    private JsonElement curRatioList;
    private JsonElement knowHowMasterList;
    /**
     * Three plain text fields; nothing here restricts them to a set of allowed values.
     */
    private String classDiscipline;
    private String studyActive;
    private String teacherRemark;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public JsonElement getTargetList() {
        return targetList;
    }

    public void setTargetList(JsonElement targetList) {
        this.targetList = targetList;
    }

    public JsonElement getAllRatioList() {
        return allRatioList;
    }

    public void setAllRatioList(JsonElement allRatioList) {
        this.allRatioList = allRatioList;
    }

    public JsonElement getCurRatioList() {
        return curRatioList;
    }

    public void setCurRatioList(JsonElement curRatioList) {
        this.curRatioList = curRatioList;
    }

    public JsonElement getKnowHowMasterList() {
        return knowHowMasterList;
    }

    public void setKnowHowMasterList(JsonElement knowHowMasterList) {
        this.knowHowMasterList = knowHowMasterList;
    }

    public String getClassDiscipline() {
        return classDiscipline;
    }

    public void setClassDiscipline(String classDiscipline) {
        this.classDiscipline = classDiscipline;
    }

    public String getStudyActive() {
        return studyActive;
    }

    public void setStudyActive(String studyActive) {
        this.studyActive = studyActive;
    }

    public String getTeacherRemark() {
        return teacherRemark;
    }

    public void setTeacherRemark(String teacherRemark) {
        this.teacherRemark = teacherRemark;
    }

    /**
     * String fields are quoted and JSON fields print as their JSON text; null values print as
     * null.
     */
    @Override
    public String toString() {
        return "FeedbackDetailData{" +
                "childName='" + childName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", grade='" + grade + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherImg='" + teacherImg + '\'' +
                ", courseTitle='" + courseTitle + '\'' +
                ", targetList=" + targetList +
                ", allRatioList=" + allRatioList +
                ", curRatioList=" + curRatioList +
                ", knowHowMasterList=" + knowHowMasterList +
                ", classDiscipline='" + classDiscipline + '\'' +
                ", studyActive='" + studyActive + '\'' +
                ", teacherRemark='" + teacherRemark + '\'' +
                '}';
    }
}
