/*
 * Holds one entry of a print record as seven plain values: a name, a date and an id kept as
 * strings, two PDF URLs, a subject and a recycle flag. Every getter returns the stored field
 * unchanged and every setter overwrites it, with no checks for null or empty text.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape, and adding, removing or retyping a field stops earlier serialized copies from
 * loading.
 */
public class WrongBookPrintRecordHistoryData implements Serializable {
    private String printName;
    private String printDate;
    private String originQuestionPdfUrl;
    private String originQuestionWithAnswerPdfUrl;
    private String printId;
    /**
     * Defaults to false until setRecycle is called; the getter keeps the name isRecycle while the
     * setter drops the is prefix and becomes setRecycle.
     */
    private boolean isRecycle;
    private String subject;

    public String getOriginQuestionPdfUrl() {
        return originQuestionPdfUrl;
    }

    public String getOriginQuestionWithAnswerPdfUrl() {
        return originQuestionWithAnswerPdfUrl;
    }

    public String getPrintDate() {
        return printDate;
    }

    public String getPrintId() {
        return printId;
    }

    public String getPrintName() {
        return printName;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRecycle() {
        return isRecycle;
    }

    public void setOriginQuestionPdfUrl(String originQuestionPdfUrl) {
        this.originQuestionPdfUrl = originQuestionPdfUrl;
    }

    public void setOriginQuestionWithAnswerPdfUrl(String originQuestionWithAnswerPdfUrl) {
        this.originQuestionWithAnswerPdfUrl = originQuestionWithAnswerPdfUrl;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public void setRecycle(boolean recycle) {
        isRecycle = recycle;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, wrapped in quotes for string fields, for example
        // printName='null'.
        return "WrongBookPrintRecordHistoryData{" +
                "printName='" + printName + '\'' +
                ", printDate='" + printDate + '\'' +
                ", originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", originQuestionWithAnswerPdfUrl='" + originQuestionWithAnswerPdfUrl + '\'' +
                ", printId='" + printId + '\'' +
                ", isRecycle=" + isRecycle +
                ", subject='" + subject + '\'' +
                '}';
    }
}
