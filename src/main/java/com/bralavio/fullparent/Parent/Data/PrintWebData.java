/*
 * Serializable description of a printable document. It holds ids, subject, type, status and dates,
 * plus links to the original questions as HTML and PDF, with and without answers, and a
 * recommended-question PDF. Most members only store and return values, but two getters derive
 * theirs: isHasAnsWer reports answers when either answer URL is non-empty, and getRecommendOption
 * turns the int recommendOption into a boolean. A nested InnerData list carries lighter per-item
 * entries, each with its own id, subject, type and PDF link.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PrintWebData implements Serializable {
    private String printingId;
    private String fileName;
    private String subject;
    private int type;
    /**
     * reclaimed has a plain getter and setter and is kept separately from the same flag on each
     * InnerData.
     */
    private boolean reclaimed;
    /**
     * This field is written only by setHasAnsWer; isHasAnsWer does not read it, so setting it
     * changes nothing that getter reports.
     */
    private boolean hasAnsWer;
    /**
     * status starts at 2, so an object whose status is never set reports 2, not 0.
     */
    private int status = 2;
    private String originQuestionHtmlUrl; //原题  html预览
    private String originQuestionPdfUrl;    //原题 pdf打印
    private String originQuestionWithAnswerHtmlUrl;
    private String originQuestionWithAnswerPdfUrl;
    /**
     * This PDF link has no HTML counterpart, unlike the other original-question links.
     */
    private String originQuestionRecommendPdfUrl;
    /**
     * The dates and the creation time are plain strings; nothing here parses them or checks
     * beginDate against endDate.
     */
    private String createTime;
    private String beginDate;  //开始日期
    private String endDate;  //结束日期

    public String getBeginDate() {
        return beginDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns true only when recommendOption is 0, which is also its default. A new object returns
     * true, and after setRecommendOption(1) it returns false.
     */
    public boolean getRecommendOption() {
        return recommendOption == 0;
    }

    private int recommendOption;
    /**
     * The getter returns this same list, not a copy. It holds InnerData entries, each tied to a
     * PrintWebData as its enclosing instance.
     */
    private List<InnerData> printingList;
    private String printingPath;
    private boolean subjectInServer;

    public List<InnerData> getPrintingList() {
        return printingList;
    }

    public String getPrintingPath() {
        return printingPath;
    }

    public void setPrintingList(List<InnerData> printingList) {
        this.printingList = printingList;
    }

    public void setPrintingPath(String printingPath) {
        this.printingPath = printingPath;
    }

    public String getOriginQuestionRecommendPdfUrl() {
        return originQuestionRecommendPdfUrl;
    }

    public void setOriginQuestionRecommendPdfUrl(String originQuestionRecommendPdfUrl) {
        this.originQuestionRecommendPdfUrl = originQuestionRecommendPdfUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSubjectInServer() {
        return subjectInServer;
    }

    public void setSubjectInServer(boolean subjectInServer) {
        this.subjectInServer = subjectInServer;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOriginQuestionHtmlUrl() {
        return originQuestionHtmlUrl;
    }

    public void setOriginQuestionHtmlUrl(String originQuestionHtmlUrl) {
        this.originQuestionHtmlUrl = originQuestionHtmlUrl;
    }

    public String getOriginQuestionPdfUrl() {
        return originQuestionPdfUrl;
    }

    public void setOriginQuestionPdfUrl(String originQuestionPdfUrl) {
        this.originQuestionPdfUrl = originQuestionPdfUrl;
    }

    public String getOriginQuestionWithAnswerHtmlUrl() {
        return originQuestionWithAnswerHtmlUrl;
    }

    public void setOriginQuestionWithAnswerHtmlUrl(String originQuestionWithAnswerHtmlUrl) {
        this.originQuestionWithAnswerHtmlUrl = originQuestionWithAnswerHtmlUrl;
    }

    public String getOriginQuestionWithAnswerPdfUrl() {
        return originQuestionWithAnswerPdfUrl;
    }

    public void setOriginQuestionWithAnswerPdfUrl(String originQuestionWithAnswerPdfUrl) {
        this.originQuestionWithAnswerPdfUrl = originQuestionWithAnswerPdfUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReclaimed() {
        return reclaimed;
    }

    public void setReclaimed(boolean reclaimed) {
        this.reclaimed = reclaimed;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With the PDF URL null and the HTML URL
     * non-empty, this returns true; with both null or empty, it returns false, whatever hasAnsWer
     * holds.
     */
    public boolean isHasAnsWer() {
        return !TextUtils.isEmpty(originQuestionWithAnswerPdfUrl) || !TextUtils.isEmpty(originQuestionWithAnswerHtmlUrl);
    }

    public void setHasAnsWer(boolean hasAnsWer) {
        this.hasAnsWer = hasAnsWer;
    }

    /**
     * Leaves out beginDate, endDate, hasAnsWer, printingPath and subjectInServer; printingList
     * prints through InnerData.toString.
     */
    @Override
    public String toString() {
        return "PrintWebData{" +
                "printingId='" + printingId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", subject='" + subject + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", originQuestionHtmlUrl='" + originQuestionHtmlUrl + '\'' +
                ", originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", originQuestionWithAnswerHtmlUrl='" + originQuestionWithAnswerHtmlUrl + '\'' +
                ", originQuestionWithAnswerPdfUrl='" + originQuestionWithAnswerPdfUrl + '\'' +
                ", originQuestionRecommendPdfUrl='" + originQuestionRecommendPdfUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", recommendOption=" + recommendOption +
                ", reclaimed=" + reclaimed +
                ", printingList=" + printingList +
                '}';
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRecommendOption(int recommendOption) {
        this.recommendOption = recommendOption;
    }

    /**
     * InnerData is a non-static inner class, so each instance keeps a hidden reference to its
     * PrintWebData. Java serialization of an InnerData therefore also writes that enclosing
     * object, and building one by hand needs outer.new InnerData().
     */
    public class InnerData implements Serializable {
        private String printingId;
        private String fileName;
        private String subject;
        private int type;
        private boolean reclaimed;
        private String originQuestionPdfUrl;    //原题 pdf打印

        /**
         * Prints the fields as name:value pairs separated by commas, without braces, with fileName
         * last.
         */
        @Override
        public String toString() {
            return "printingId:"+printingId + ", subject:"+subject + ", type:"+type + ", reclaimed:"+reclaimed + ", originQuestionPdfUrl:"+originQuestionPdfUrl + ", fileName:"+fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getOriginQuestionPdfUrl() {
            return originQuestionPdfUrl;
        }

        public String getPrintingId() {
            return printingId;
        }

        public String getSubject() {
            return subject;
        }

        public int getType() {
            return type;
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

        public void setPrintingId(String printingId) {
            this.printingId = printingId;
        }

        public void setReclaimed(boolean reclaimed) {
            this.reclaimed = reclaimed;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
