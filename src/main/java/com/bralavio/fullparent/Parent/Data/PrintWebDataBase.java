/*
 * Holds one print item as shown on a web page. By extending LitePal's DataSupport it can also be
 * stored as a row of a local table whose columns come from the fields below. Callers fill it
 * through the setters and read it back through the getters. Apart from getRecommendOption, which
 * turns the stored int into a boolean, every method only copies a field. A new instance starts
 * with status 2, every other number at 0, every boolean false and every string null until set.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/**
 * 网页中移动的数据
 */


public class PrintWebDataBase extends DataSupport {
    /**
     * Lists sixteen of the seventeen fields and leaves out subjectInServer, so two items that
     * differ only in that flag print the same text.
     */
    @Override
    public String toString() {
        return
                "vipId:" + vipId
                        + ", printingId:" + printingId
                        + ", fileName:" + fileName
                        + ", subject:" + subject
                        + ", type:" + type
                        + ", status:" + status
                        + ", originQuestionHtmlUrl:" + originQuestionHtmlUrl
                        + ", originQuestionPdfUrl:" + originQuestionPdfUrl
                        + ", originQuestionWithAnswerHtmlUrl:" + originQuestionWithAnswerHtmlUrl
                        + ", originQuestionWithAnswerPdfUrl:" + originQuestionWithAnswerPdfUrl
                        + ", createTime:" + createTime
                        + ", recommendOption:" + recommendOption
                        + ", reclaimed:" + reclaimed
                        + ", printingListStr:" + printingListStr
                        + ", dataType:" + dataType
                        + ", orderIndex:" + orderIndex
                ;
    }

    private String vipId;

    private String printingId;
    private String fileName;
    private String subject;
    private int type;
    /**
     * Set here so a freshly built item already counts as waiting to print without a call to
     * setStatus; a stored row keeps whatever value was last set.
     */
    private int status = 2;//待打印为2
    private String originQuestionHtmlUrl;
    private String originQuestionPdfUrl;
    private String originQuestionWithAnswerHtmlUrl;
    private String originQuestionWithAnswerPdfUrl;
    private String createTime;
    private int recommendOption;
    private boolean reclaimed;
    private boolean subjectInServer;
    /**
     * Read and written through getPrintingList and setPrintingList, so the accessor names differ
     * from the field name; the string is kept exactly as given, with no parsing here.
     */
    private String printingListStr;

    private String dataType;//paperwork，printing,pdf
    private int orderIndex;//分类排序，数越大越靠前

    public boolean isReclaimed() {
        return reclaimed;
    }

    public boolean isSubjectInServer() {
        return subjectInServer;
    }

    public String getDataType() {
        return dataType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getOriginQuestionHtmlUrl() {
        return originQuestionHtmlUrl;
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

    public String getPrintingId() {
        return printingId;
    }

    /**
     * Returns printingListStr unchanged, or null if setPrintingList was never called.
     */
    public String getPrintingList() {
        return printingListStr;
    }

    /**
     * True only when the stored int is exactly 0, so setRecommendOption(0) gives true while 1, 2
     * or -1 all give false. A new instance, whose int starts at 0, therefore reports true.
     */
    public boolean getRecommendOption() {
        return recommendOption == 0;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public void setReclaimed(boolean reclaimed) {
        this.reclaimed = reclaimed;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setOriginQuestionHtmlUrl(String originQuestionHtmlUrl) {
        this.originQuestionHtmlUrl = originQuestionHtmlUrl;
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

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setPrintingList(String printingList) {
        this.printingListStr = printingList;
    }

    /**
     * Stores the raw int; getRecommendOption later reduces it to whether it equals 0.
     */
    public void setRecommendOption(int recommendOption) {
        this.recommendOption = recommendOption;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectInServer(boolean subjectInServer) {
        this.subjectInServer = subjectInServer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
