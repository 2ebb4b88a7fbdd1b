/*
 * Records one print-history entry: the file name, its PDF location, a printing id, the subject, an
 * int status, the creation time, and the id of the test-paper push record it came from. It is a
 * Serializable bean with plain accessors and no checks.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

@SuppressWarnings("all")
public class PrintHistoryItemData implements Serializable {

    private String createTime;
    private String fileName;
    /**
     * Kept as a string; nothing here checks that it is a well-formed URL.
     */
    private String pdfUrl;
    /**
     * The printing id and the push-record id below are separate. Neither is derived from the
     * other, and an entry may carry both.
     */
    private String printingId;
    /**
     * 试卷推送记录id
     */
    private String questionRecommendRecordId;
    /**
     * Int code with no named constants here. It is zero until set, so a default object looks the
     * same as a real status 0.
     */
    private int status;
    private String subject;

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getQuestionRecommendRecordId() {
        return questionRecommendRecordId;
    }

    public int getStatus() {
        return status;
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

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setQuestionRecommendRecordId(String questionRecommendRecordId) {
        this.questionRecommendRecordId = questionRecommendRecordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
