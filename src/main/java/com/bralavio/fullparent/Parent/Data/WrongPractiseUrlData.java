/*
 * Holds one practice file record: a file name, print id, creation time, subject and three URLs,
 * one PDF without answers, one PDF with answers and one HTML page with answers. Every field is a
 * String, so Java serialization needs no extra handling, and getters and setters pass values
 * through without validation.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and earlier
 * serialized copies will not load.
 */
public class WrongPractiseUrlData implements Serializable {
    private String fileName;
    private String printId;
    /**
     * Kept as a String rather than a number, so sorting by time or doing date arithmetic means
     * parsing it first.
     */
    private String createTime;
    private String subject;
    private String originQuestionPdfUrl;
    private String originQuestionWithAnswerHtmlUrl;
    private String originQuestionWithAnswerPdfUrl;


    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOriginQuestionPdfUrl() {
        return originQuestionPdfUrl;
    }

    public String getOriginQuestionWithAnswerHtmlUrl() {
        return originQuestionWithAnswerHtmlUrl;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOriginQuestionPdfUrl(String originQuestionPdfUrl) {
        this.originQuestionPdfUrl = originQuestionPdfUrl;
    }

    public void setOriginQuestionWithAnswerHtmlUrl(String originQuestionWithAnswerHtmlUrl) {
        this.originQuestionWithAnswerHtmlUrl = originQuestionWithAnswerHtmlUrl;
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

    @Override
    public String toString() {
        // Each string field is quoted except createTime, which prints bare, for example
        // createTime=null when it was never set.
        return "WrongPractiseUrlData{" +
                "fileName='" + fileName + '\'' +
                ", printId='" + printId + '\'' +
                ", createTime=" + createTime +
                ", subject='" + subject + '\'' +
                ", originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", originQuestionWithAnswerHtmlUrl='" + originQuestionWithAnswerHtmlUrl + '\'' +
                ", originQuestionWithAnswerPdfUrl='" + originQuestionWithAnswerPdfUrl + '\'' +
                '}';
    }
}
