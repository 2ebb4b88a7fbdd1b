/*
 * Holds one print-history record as a serializable bean with a numeric type, two titles, PDF and
 * HTML links, a printing id, an integer creation time and a second PDF link. Values go in and out
 * only through plain setters and getters with no checks. Unset strings therefore stay null and
 * unset ints stay 0.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole records pass through Java serialization, since every field
 * is a String or an int.
 */
public class CuotiPrintRecordHistoryData implements Serializable {
    private int type;
    private String smallTitle;
    private String title;
    private String pdfUrl;
    private String htmlUrl;
    private String printingId;
    /**
     * Kept as a 32-bit int, so any value assigned here must fit the signed int range.
     */
    private int createTime;
    private String pdfWithAnswerUrl;

    public String getPdfWithAnswerUrl() {
        return pdfWithAnswerUrl;
    }

    public void setPdfWithAnswerUrl(String pdfWithAnswerUrl) {
        this.pdfWithAnswerUrl = pdfWithAnswerUrl;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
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
