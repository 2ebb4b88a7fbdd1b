/*
 * Holds one homework picture's state as a mutable bean, with a few conveniences on top of plain
 * fields. Its two cache lists are never handed out as null: each getter replaces a null list with
 * a new empty one and returns the stored instance, so callers can add to it in place. The finish
 * flag goes in as an int and comes out only as a boolean, and correctBeginTime starts as an empty
 * string instead of null.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.ArrayList;
import java.util.List;

public class ZuoyeMohuData {
    private String homeworkPictureId;
    private String correctedPictureUrl;
    private String fileKey;
    private int status;
    private int compositionCorrected;
    /**
     * Written by setFinish as an int but read only through getFinish, which reduces it to true or
     * false.
     */
    private int finish;
    private int secondType;
    private int isFeedback;
    private String subject, homeworkPictureUrl, homeworkComment;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean select, selectKnowledge;
    /**
     * Starts as an empty string, so a fresh object never returns null from getCorrectBeginTime;
     * setCorrectBeginTime(null) still stores null.
     */
    private String correctBeginTime = "";

    /**
     * Both lists start empty and non-null; only the setters can make them null.
     */
    private List<KnowledePointCacheData> pointList = new ArrayList<>();
    private List<AnswerCacheData> answerList = new ArrayList<>();

    public List<AnswerCacheData> getAnswerList() {
        // Swaps a null list for a new empty one and keeps it, so two calls after
        // setAnswerList(null) return the same instance.
        if (answerList == null) answerList = new ArrayList<>();
        return answerList;
    }

    public List<KnowledePointCacheData> getPointList() {
        if (pointList == null) pointList = new ArrayList<>();
        return pointList;
    }

    public void setAnswerList(List<AnswerCacheData> answerList) {
        // The list passed is stored as given; the old one is left as it was for any other holder.
        // Passing null is allowed, and the next get then returns a fresh empty list.
        this.answerList = answerList;
    }

    public void setPointList(List<KnowledePointCacheData> pointList) {
        // Same rule as setAnswerList: the list passed is stored as given, the old one left as it was.
        this.pointList = pointList;
    }

    @Override
    public String toString() {
        // Prints only seven fields and quotes the ints like strings, e.g. status='2'. secondType,
        // isFeedback, the picture URL, the comment, both flags, correctBeginTime and both lists
        // are left out.
        return "ZuoyeMohuData{" +
                "homeworkPictureId='" + homeworkPictureId + '\'' +
                ", correctedPictureUrl='" + correctedPictureUrl + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", status='" + status + '\'' +
                ", compositionCorrected='" + compositionCorrected + '\'' +
                ", finish='" + finish + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }

    public String getHomeworkPictureUrl() {
        return homeworkPictureUrl;
    }

    public void setHomeworkPictureUrl(String homeworkPictureUrl) {
        this.homeworkPictureUrl = homeworkPictureUrl;
    }


    public int getCompositionCorrected() {
        return compositionCorrected;
    }

    public String getHomeworkComment() {
        return homeworkComment;
    }

    public void setHomeworkComment(String homeworkComment) {
        this.homeworkComment = homeworkComment;
    }

    public String getCorrectBeginTime() {
        return correctBeginTime;
    }

    public String getCorrectedPictureUrl() {
        return correctedPictureUrl;
    }

    public String getFileKey() {
        return fileKey;
    }

    /**
     * True only when finish is exactly 1: a value of 1 gives true, while 0, 2 or -1 give false.
     */
    public boolean getFinish() {
        return finish == 1;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    public int getIsFeedback() {
        return isFeedback;
    }

    public int getSecondType() {
        return secondType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isSelectKnowledge() {
        return selectKnowledge;
    }

    public void setCompositionCorrected(int compositionCorrected) {
        this.compositionCorrected = compositionCorrected;
    }

    public void setCorrectBeginTime(String correctBeginTime) {
        this.correctBeginTime = correctBeginTime;
    }

    public void setCorrectedPictureUrl(String correctedPictureUrl) {
        this.correctedPictureUrl = correctedPictureUrl;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setIsFeedback(int isFeedback) {
        this.isFeedback = isFeedback;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectKnowledge(boolean selectKnowledge) {
        this.selectKnowledge = selectKnowledge;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
