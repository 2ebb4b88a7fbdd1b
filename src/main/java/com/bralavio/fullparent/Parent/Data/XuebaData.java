/*
 * Holds a report for one child: a name and image, several int counters and a judge flag, plus JSON
 * fragments kept as Gson JsonElement trees instead of typed lists. The last five fields repeat
 * XuebaSubjectData field for field. Every getter returns its field as stored and every setter
 * overwrites it; nothing checks or converts the values.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class XuebaData {
    /**
     * The int accepts any value, not only the two described, and defaults to 0 when no value is
     * set.
     */
    private int hasJudge;  //存在学习报告的情况,1已生成,0未生存
    private String childName;
    private String img;
    /**
     * feedbackIndex, totalCourse and courseRate are plain ints defaulting to 0; nothing here
     * bounds them or relates courseRate to totalCourse.
     */
    private int feedbackIndex;
    private int totalCourse;
    private int courseRate;
    /**
     * These JsonElement fields hold unparsed JSON; each may be null, and readers must check its
     * kind before calling getAsJsonArray or getAsJsonObject, which throw IllegalStateException
     * when the element is of another kind.
     */
    private JsonElement infoNameList;
    private JsonElement thisCourseInfoList;
    private JsonElement lastCourseInfoList;
    private JsonElement teacherSayList;
    private JsonElement parentHelpLabels;
    private JsonElement otherHelps;
    private JsonElement nextStudyList;

    /**
     * The five fields after this one share names and types with XuebaSubjectData, so code copying
     * values between the two classes has to change both together.
     */
    private JsonElement courseList;


    private String courseName;
    private JsonElement primaryContents;
    private JsonElement explainContents;

    private JsonElement errorHowList;
    private JsonElement errorImgList;

    @Override
    public String toString() {
        // Appends every field; JsonElement values print as JSON text through their own toString,
        // so large lists produce long log lines.
        return "XuebaData{" +
                "hasJudge=" + hasJudge +
                ", childName='" + childName + '\'' +
                ", img='" + img + '\'' +
                ", feedbackIndex=" + feedbackIndex +
                ", totalCourse=" + totalCourse +
                ", courseRate=" + courseRate +
                ", infoNameList=" + infoNameList +
                ", thisCourseInfoList=" + thisCourseInfoList +
                ", lastCourseInfoList=" + lastCourseInfoList +
                ", teacherSayList=" + teacherSayList +
                ", parentHelpLabels=" + parentHelpLabels +
                ", otherHelps=" + otherHelps +
                ", nextStudyList=" + nextStudyList +
                ", courseList=" + courseList +
                ", courseName='" + courseName + '\'' +
                ", primaryContents=" + primaryContents +
                ", explainContents=" + explainContents +
                ", errorHowList=" + errorHowList +
                ", errorImgList=" + errorImgList +
                '}';
    }

    public String getChildName() {
        return childName;
    }

    public JsonElement getCourseList() {
        return courseList;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseRate() {
        return courseRate;
    }

    public JsonElement getErrorHowList() {
        return errorHowList;
    }

    public JsonElement getErrorImgList() {
        return errorImgList;
    }

    public JsonElement getExplainContents() {
        return explainContents;
    }

    public int getFeedbackIndex() {
        return feedbackIndex;
    }

    /**
     * Returns the raw int rather than a boolean, so a value other than 1 or 0 passes through
     * unchanged.
     */
    public int getHasJudge() {
        return hasJudge;
    }

    public String getImg() {
        return img;
    }

    public JsonElement getInfoNameList() {
        return infoNameList;
    }

    public JsonElement getLastCourseInfoList() {
        return lastCourseInfoList;
    }

    public JsonElement getNextStudyList() {
        return nextStudyList;
    }

    public JsonElement getOtherHelps() {
        return otherHelps;
    }

    public JsonElement getParentHelpLabels() {
        return parentHelpLabels;
    }

    public JsonElement getPrimaryContents() {
        return primaryContents;
    }

    public JsonElement getTeacherSayList() {
        return teacherSayList;
    }

    public JsonElement getThisCourseInfoList() {
        return thisCourseInfoList;
    }

    public int getTotalCourse() {
        return totalCourse;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Stores the reference it is given with no copy, so later edits to that JsonElement tree show
     * through getCourseList.
     */
    public void setCourseList(JsonElement courseList) {
        this.courseList = courseList;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseRate(int courseRate) {
        this.courseRate = courseRate;
    }

    public void setErrorHowList(JsonElement errorHowList) {
        this.errorHowList = errorHowList;
    }

    public void setErrorImgList(JsonElement errorImgList) {
        this.errorImgList = errorImgList;
    }

    public void setExplainContents(JsonElement explainContents) {
        this.explainContents = explainContents;
    }

    public void setFeedbackIndex(int feedbackIndex) {
        this.feedbackIndex = feedbackIndex;
    }

    public void setHasJudge(int hasJudge) {
        this.hasJudge = hasJudge;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInfoNameList(JsonElement infoNameList) {
        this.infoNameList = infoNameList;
    }

    public void setLastCourseInfoList(JsonElement lastCourseInfoList) {
        this.lastCourseInfoList = lastCourseInfoList;
    }

    public void setNextStudyList(JsonElement nextStudyList) {
        this.nextStudyList = nextStudyList;
    }

    public void setOtherHelps(JsonElement otherHelps) {
        this.otherHelps = otherHelps;
    }

    public void setParentHelpLabels(JsonElement parentHelpLabels) {
        this.parentHelpLabels = parentHelpLabels;
    }

    public void setPrimaryContents(JsonElement primaryContents) {
        this.primaryContents = primaryContents;
    }

    public void setTeacherSayList(JsonElement teacherSayList) {
        this.teacherSayList = teacherSayList;
    }

    public void setThisCourseInfoList(JsonElement thisCourseInfoList) {
        this.thisCourseInfoList = thisCourseInfoList;
    }

    public void setTotalCourse(int totalCourse) {
        this.totalCourse = totalCourse;
    }
}
