/*
 * Holds one question record as ten String fields with plain getters and setters. The times and the
 * feedback flag are strings too, so nothing here parses, compares or checks them.
 */
package com.bralavio.fullparent.Parent.Data;

public class PTaskProblemData {

    private String answerTime;//answerTime: 服务端最新答题问题发送的时间
    private String content;//它发来的具体的问题描述
    /**
     * Exposed through getCreatTime and setCreatTime, whose names drop the e that this field keeps.
     */
    private String createTime;//creatTime: 服务端最新答题问题处理完的时间
    private String derver;//derver , fileKey 是答题问题用户发送的截图
    private String feedBackTime;//服务端最新答题问题老师反馈时间
    /**
     * Kept bare, with no host prefix added on read, unlike the image getters in PSmartData,
     * PTaskData and PUserInfo.
     */
    private String fileKey;//derver , fileKey 是答题问题用户发送的截图
    /**
     * Stored as a String, not an int or boolean, so a caller testing it must compare text such as
     * 1 rather than a number.
     */
    private String isFeedback;//0表示 服务端最新答题问题老师没反馈，1表示老师反馈了
    private String knowHow;//是知识点
    private String problemId;
    private String vipId;


    /**
     * Prints every field in the order problemId, fileKey, createTime, knowHow, answerTime,
     * feedBackTime, content, isFeedback, vipId, derver, with no separator between one value and
     * the next label.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("problemId:");
        sb.append(problemId);
        sb.append("fileKey:");
        sb.append(fileKey);

        sb.append("createTime:");
        sb.append(createTime);
        sb.append("knowHow:");
        sb.append(knowHow);

        sb.append("answerTime:");
        sb.append(answerTime);
        sb.append("feedBackTime:");
        sb.append(feedBackTime);

        sb.append("content:");
        sb.append(content);
        sb.append("isFeedback:");
        sb.append(isFeedback);
        sb.append("vipId:");
        sb.append(vipId);
        sb.append("derver:");
        sb.append(derver);

        return sb.toString();
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns createTime; there is no getCreateTime under that spelling.
     */
    public String getCreatTime() {
        return createTime;
    }

    public void setCreatTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDerver() {
        return derver;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFeedBackTime() {
        return feedBackTime;
    }

    public void setFeedBackTime(String feedBackTime) {
        this.feedBackTime = feedBackTime;
    }


    public String getIsFeedback() {
        return isFeedback;
    }

    public void setIsFeedback(String isFeedback) {
        this.isFeedback = isFeedback;
    }

    public String getKnowHow() {
        return knowHow;
    }

    public void setKnowHow(String knowHow) {
        this.knowHow = knowHow;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
