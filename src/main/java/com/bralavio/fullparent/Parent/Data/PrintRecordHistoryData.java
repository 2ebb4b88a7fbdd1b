/*
 * Serializable record holding an id, a title and a small title, a subject, an int type, a creation
 * time, and three links to the material as PDF, HTML and PDF with answers. Only getters and
 * setters are present, with no derived values and no toString, so logging it prints the default
 * object identity.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class PrintRecordHistoryData implements Serializable {

    private String printingId;
    private String title;
    private String smallTitle;
    private String subject;
    private int type;
    /**
     * The three URL fields are independent; any of them may be null or empty, and none is derived
     * from another.
     */
    private String pdfUrl;
    private String htmlUrl;
    /**
     * createTime is kept as the string it was set with; no parsing happens here.
     */
    private String createTime;
    private String pdfWithAnswerUrl;

    public String getCreateTime() {
        return createTime;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPdfWithAnswerUrl() {
        return pdfWithAnswerUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getSmallTitle() {
        return smallTitle;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPdfWithAnswerUrl(String pdfWithAnswerUrl) {
        this.pdfWithAnswerUrl = pdfWithAnswerUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
