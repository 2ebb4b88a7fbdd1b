/*
 * Carries remote URLs and local paths for one question document, and two getters resolve fallbacks
 * instead of returning raw fields. getId prefers id and falls back to printingId, while
 * getOriginQuestionPdfUrl prefers the remote PDF URL, then questionFilePath, then
 * compositionFilePath. Those checks use android.text.TextUtils, which ties the class to the
 * Android framework.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

import java.io.Serializable;

public class WrongQuestionUrlData implements Serializable {
    private String originQuestionPdfUrl;
    private String originQuestionRecommendPdfUrl;
    private String originQuestionWithAnswerPdfUrl;
    /**
     * A boxed Long that stays null until set; unboxing it into a long while it is null throws
     * NullPointerException.
     */
    private Long createTime;
    private String id;
    private boolean subjectInServer;
    private String compositionFilePath;
    private String questionFilePath;
    private String printingId;
    private String fileName;

    /**
     * TextUtils.isEmpty treats null and "" alike, so id "" with printingId "p7" returns "p7"; when
     * both are empty the raw printingId, possibly null, comes back.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            return printingId;
        }
        return id;
    }

    /**
     * Checks three sources in order: with originQuestionPdfUrl null, questionFilePath "" and
     * compositionFilePath "c.pdf", the result is "c.pdf". compositionFilePath is returned without
     * a check, so the result can still be null or empty.
     */
    public String getOriginQuestionPdfUrl() {
        if (TextUtils.isEmpty(originQuestionPdfUrl)) {
            if (TextUtils.isEmpty(questionFilePath)) {
                return compositionFilePath;
            } else {
                return questionFilePath;
            }
        } else {
            return originQuestionPdfUrl;
        }
    }

    public String getCompositionFilePath() {
        return compositionFilePath;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getOriginQuestionRecommendPdfUrl() {
        return originQuestionRecommendPdfUrl;
    }

    public String getOriginQuestionWithAnswerPdfUrl() {
        return originQuestionWithAnswerPdfUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getQuestionFilePath() {
        return questionFilePath;
    }

    public boolean isSubjectInServer() {
        return subjectInServer;
    }

    public void setCompositionFilePath(String compositionFilePath) {
        this.compositionFilePath = compositionFilePath;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginQuestionPdfUrl(String originQuestionPdfUrl) {
        this.originQuestionPdfUrl = originQuestionPdfUrl;
    }

    public void setOriginQuestionRecommendPdfUrl(String originQuestionRecommendPdfUrl) {
        this.originQuestionRecommendPdfUrl = originQuestionRecommendPdfUrl;
    }

    public void setOriginQuestionWithAnswerPdfUrl(String originQuestionWithAnswerPdfUrl) {
        this.originQuestionWithAnswerPdfUrl = originQuestionWithAnswerPdfUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setQuestionFilePath(String questionFilePath) {
        this.questionFilePath = questionFilePath;
    }

    public void setSubjectInServer(boolean subjectInServer) {
        this.subjectInServer = subjectInServer;
    }

    @Override
    public String toString() {
        // Prints the raw id and originQuestionPdfUrl fields, not what their fallback getters
        // return, and leaves out both file paths, printingId and fileName.
        return "WrongQuestionUrlData{" +
                "originQuestionPdfUrl='" + originQuestionPdfUrl + '\'' +
                ", originQuestionRecommendPdfUrl='" + originQuestionRecommendPdfUrl + '\'' +
                ", originQuestionWithAnswerPdfUrl='" + originQuestionWithAnswerPdfUrl + '\'' +
                ", createTime=" + createTime +
                ", id='" + id + '\'' +
                ", subjectInServer=" + subjectInServer +
                '}';
    }
}
