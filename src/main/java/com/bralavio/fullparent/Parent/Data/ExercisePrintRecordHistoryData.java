/*
 * Describes one printed-exercise record: an id, a title and smaller title, a type code, a creation
 * time and three document links (HTML, PDF and PDF with answers), each read and written through
 * its own accessor with no checks.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class ExercisePrintRecordHistoryData implements Serializable {

    /**
     * Stored as an int, so it cannot hold values beyond the int range; this class fixes no unit
     * for it.
     */
    private int createTime;

    private String htmlUrl;

    private String pdfUrl;

    private String pdfWithAnswerUrl;

    private String printingId;

    private String smallTitle;

    private String title;

    /**
     * A bare int code with no constants or range check in this class.
     */
    private int type;

    public int getCreateTime() {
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

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCreateTime(int createTime) {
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
