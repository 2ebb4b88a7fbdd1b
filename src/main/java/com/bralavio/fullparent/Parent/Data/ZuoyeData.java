/*
 * Carries one homework record as a mutable bean of twenty-four fields, each with a plain getter
 * and setter, plus a toString that prints all of them. Nothing is validated or computed. Setters
 * store what they are given and getters hand back the same reference, so the two lists and the
 * JsonArray are shared with the caller rather than copied. Fields that were never set read as
 * null, or 0 for the int fields.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field unset and
 * is filled through the setters.
 */
public class ZuoyeData implements Serializable {
    private String type;
    private String childName;
    private String courseName;
    private String createTime;
    private String grade;
    private String homeworkId;
    private String imgUrl;
    /**
     * Kept as an untyped Gson JsonArray; whatever reads it must inspect each element's JSON type
     * itself.
     */
    private JsonArray list;
    private String school;
    private int partial;
    private String bookId;
    private String unitId;
    private String periodId;
    /**
     * Held by reference: a list passed to setPageIndexs and later changed by its owner shows the
     * change here too.
     */
    private List<Integer> pageIndexs;
    private List<String> questionIds;
    /**
     * The int fields carry no range checks; any value, including a negative one, is stored and
     * returned unchanged.
     */
    private int homeworkType;
    private int previousPage;
    private int nextPage;
    private String leagueName;
    private int taskStatus;
    private int compositionCorrected;
    private String correctedPictureUrl;
    private int dealFlag;
    private int discernType;

    public String getBookId() {
        return bookId;
    }

    public String getChildName() {
        return childName;
    }

    public int getCompositionCorrected() {
        return compositionCorrected;
    }

    public String getCorrectedPictureUrl() {
        return correctedPictureUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDealFlag() {
        return dealFlag;
    }

    public int getDiscernType() {
        return discernType;
    }

    public String getGrade() {
        return grade;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLeagueName() {
        return leagueName;
    }

    /**
     * Returns the stored array itself, so adding to it alters this record.
     */
    public JsonArray getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until setPageIndexs is called.
     */
    public List<Integer> getPageIndexs() {
        return pageIndexs;
    }

    public int getPartial() {
        return partial;
    }

    public String getPeriodId() {
        return periodId;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    /**
     * Returns null when setQuestionIds was never called; there is no empty-list fallback here.
     */
    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getSchool() {
        return school;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCompositionCorrected(int compositionCorrected) {
        this.compositionCorrected = compositionCorrected;
    }

    public void setCorrectedPictureUrl(String correctedPictureUrl) {
        this.correctedPictureUrl = correctedPictureUrl;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDealFlag(int dealFlag) {
        this.dealFlag = dealFlag;
    }

    public void setDiscernType(int discernType) {
        this.discernType = discernType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * Stores the array as given; null is accepted, and getList then returns null.
     */
    public void setList(JsonArray list) {
        this.list = list;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageIndexs(List<Integer> pageIndexs) {
        this.pageIndexs = pageIndexs;
    }

    public void setPartial(int partial) {
        this.partial = partial;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    /**
     * Stores the caller's list reference, so later edits through either reference are seen by
     * both.
     */
    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        // Lists all twenty-four fields in declaration order. String fields are wrapped in single
        // quotes, so an unset one prints as 'null', while ints, the lists and the array print
        // through plain concatenation, e.g. pageIndexs=[1, 2].
        return "ZuoyeData{" +
                "type='" + type + '\'' +
                ", childName='" + childName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", grade='" + grade + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", list=" + list +
                ", school='" + school + '\'' +
                ", partial=" + partial +
                ", bookId='" + bookId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", pageIndexs=" + pageIndexs +
                ", questionIds=" + questionIds +
                ", homeworkType=" + homeworkType +
                ", previousPage=" + previousPage +
                ", nextPage=" + nextPage +
                ", leagueName='" + leagueName + '\'' +
                ", taskStatus=" + taskStatus +
                ", compositionCorrected=" + compositionCorrected +
                ", correctedPictureUrl='" + correctedPictureUrl + '\'' +
                ", dealFlag=" + dealFlag +
                ", discernType=" + discernType +
                '}';
    }
}
