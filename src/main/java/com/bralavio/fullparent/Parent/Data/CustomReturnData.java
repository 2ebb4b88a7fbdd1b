/*
 * Holds the reply data for one generated printout: a printing id, a file name, two PDF URLs, a
 * timestamp string and two boolean flags. The fields have plain getters and setters, with boolean
 * getters named in the isX form. Both flags read false until they are set.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomReturnData {
    private String printingId;
    private String fileName;
    private String pdfUrl;
    private String originQuestionPdfUrl;
    /**
     * Kept as a String, so any time arithmetic needs parsing first.
     */
    private String timestamp;
    /**
     * Defaults to false, and isReclaimed reports it.
     */
    private boolean reclaimed;
    /**
     * Defaults to false. Its getter takes the is prefix, which gives the name isHasRegenerate.
     */
    private boolean hasRegenerate;

    /**
     * Covers printingId through reclaimed but does not show hasRegenerate.
     */
    @Override
    public String toString() {
        return "CustomReturnData{" +
                "printingId='" + printingId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", reclaimed=" + reclaimed +
                '}';
    }

    public boolean isHasRegenerate() {
        return hasRegenerate;
    }

    public void setHasRegenerate(boolean hasRegenerate) {
        this.hasRegenerate = hasRegenerate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOriginQuestionPdfUrl() {
        return originQuestionPdfUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isReclaimed() {
        return reclaimed;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOriginQuestionPdfUrl(String originQuestionPdfUrl) {
        this.originQuestionPdfUrl = originQuestionPdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setReclaimed(boolean reclaimed) {
        this.reclaimed = reclaimed;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
