/*
 * Holds one entry of recent print history: a print id, several date and time strings, two PDF
 * addresses, a subject, a title, a type, a difficulty level and a subjectInServer flag. Every
 * field is a string, int or boolean, so implementing Serializable lets standard Java serialization
 * store and restore it. All accessors pass values straight through, and toString is the only
 * method that combines fields.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class RecentPrintHistoryData implements Serializable {
    /**
     * Covers all twelve fields. Strings appear in single quotes, so a null title prints as
     * title='null', while type, subjectInServer and difficultyLevel print bare.
     */
    @Override
    public String toString() {
        return "RecentPrintHistoryData{" +
                "printId='" + printId + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", date='" + date + '\'' +
                ", endDate='" + endDate + '\'' +
                ", originQuestionPdfurl='" + originQuestionPdfurl + '\'' +
                ", originQuestionWithAnswerPdfUrl='" + originQuestionWithAnswerPdfUrl + '\'' +
                ", subject='" + subject + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", subjectInServer=" + subjectInServer +
                ", difficultyLevel=" + difficultyLevel +
                '}';
    }

    private String printId;
    private String beginDate;
    private String createTime;
    /**
     * Kept apart from beginDate, endDate and createTime; each of these strings is stored as given,
     * with no format check or parsing here.
     */
    private String date;
    private String endDate;
    /**
     * Spelled with a lower-case "url", unlike originQuestionWithAnswerPdfUrl beside it and the
     * originQuestionPdfUrl field of PrintWebDataBase. The getter and setter use the same spelling,
     * so code that moves values between the two classes must map the names by hand.
     */
    private String originQuestionPdfurl;
    private String originQuestionWithAnswerPdfUrl;
    private String subject;
    private String title;
    private int type;
    /**
     * A boolean read through isSubjectInServer rather than a get-prefixed getter; a new instance
     * starts false.
     */
    private boolean subjectInServer;
    /**
     * A plain int stored as given; a new instance starts at 0.
     */
    private int difficultyLevel;

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getOriginQuestionPdfurl() {
        return originQuestionPdfurl;
    }

    public String getOriginQuestionWithAnswerPdfUrl() {
        return originQuestionWithAnswerPdfUrl;
    }

    public String getPrintId() {
        return printId;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSubjectInServer() {
        return subjectInServer;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setOriginQuestionPdfurl(String originQuestionPdfurl) {
        this.originQuestionPdfurl = originQuestionPdfurl;
    }

    public void setOriginQuestionWithAnswerPdfUrl(String originQuestionWithAnswerPdfUrl) {
        this.originQuestionWithAnswerPdfUrl = originQuestionWithAnswerPdfUrl;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectInServer(boolean subjectInServer) {
        this.subjectInServer = subjectInServer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
