/*
 * Stores one evaluation history record: printing and student identifiers, grade, semester,
 * subject, unit name and sort id, an image URL, two HTML page URLs and a creation time. Every
 * getter returns its field as stored and every setter overwrites it, with no parsing or checks, so
 * strings stay null and ints stay 0 until set.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.io.Serializable;

public class EvaluationHistoryData implements Serializable {
    /**
     * Kept as text; this class does no date parsing or time zone handling.
     */
    private String createTime;
    private String grade;
    private String imgUrl;
    /**
     * Kept as the raw int; unlike Classinfo.Photo.getIsFeedback, no getter here turns it into a
     * boolean.
     */
    private int isCorrected;
    /**
     * originQuestionHtmlUrl and originQuestionWithAnswerHtmlUrl are separate fields; setting one
     * leaves the other unchanged and possibly null.
     */
    private String originQuestionHtmlUrl;
    private String originQuestionWithAnswerHtmlUrl;
    private String printingId;
    private int semester;
    private String studentName;
    private String subject;
    private String unitName;
    /**
     * A String, so it is not compared as a number here.
     */
    private String unitSortId;
    private String vipId;

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsCorrected() {
        return isCorrected;
    }

    public String getOriginQuestionHtmlUrl() {
        return originQuestionHtmlUrl;
    }

    public String getOriginQuestionWithAnswerHtmlUrl() {
        return originQuestionWithAnswerHtmlUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public int getSemester() {
        return semester;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitSortId() {
        return unitSortId;
    }

    public String getVipId() {
        return vipId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsCorrected(int isCorrected) {
        this.isCorrected = isCorrected;
    }

    public void setOriginQuestionHtmlUrl(String originQuestionHtmlUrl) {
        this.originQuestionHtmlUrl = originQuestionHtmlUrl;
    }

    public void setOriginQuestionWithAnswerHtmlUrl(String originQuestionWithAnswerHtmlUrl) {
        this.originQuestionWithAnswerHtmlUrl = originQuestionWithAnswerHtmlUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitSortId(String unitSortId) {
        this.unitSortId = unitSortId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
