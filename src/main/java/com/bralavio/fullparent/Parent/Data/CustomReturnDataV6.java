/*
 * Carries the same printing id, file name, two PDF URLs, timestamp and reclaimed flag as
 * CustomReturnData, with an ifOldVersion flag where that class has hasRegenerate. The fields have
 * plain getters and setters, and the booleans start false.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomReturnDataV6 {
    private String printingId;
    private String fileName;
    private String pdfUrl;
    private String originQuestionPdfUrl;
    private String timestamp;
    private boolean reclaimed;
    /**
     * Defaults to false until setIfOldVersion is called.
     */
    private boolean ifOldVersion;

    /**
     * Unlike CustomReturnData's toString, this one prints every field, including the extra flag.
     */
    @Override
    public String toString() {
        return "CustomReturnDataV6{" +
                "printingId='" + printingId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", reclaimed=" + reclaimed +
                ", ifOldVersion=" + ifOldVersion +
                '}';
    }

    /**
     * The is prefix on a field named ifOldVersion gives the getter name isIfOldVersion.
     */
    public boolean isIfOldVersion() {
        return ifOldVersion;
    }

    public void setIfOldVersion(boolean ifOldVersion) {
        this.ifOldVersion = ifOldVersion;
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
