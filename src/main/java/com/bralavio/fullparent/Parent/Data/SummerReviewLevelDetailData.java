/*
 * Holds a flat mutable bean: an exercise file path, a knowledge name and count, a message, a
 * subject, an int type, a numeric and a string version, a wrong-question count and an inServer
 * flag. With no nested objects and no constructor, strings start null, ints 0 and inServer false
 * until set, and each getter returns the field as stored.
 */
package com.bralavio.fullparent.Parent.Data;

public class SummerReviewLevelDetailData {
    private String exerciseFilePath;
    private String knowledgeName;
    private int knowledgeNum;
    private String message;
    private String subject;
    /**
     * A bare int with no named constants here, so its meaning rests on the code that sets it.
     */
    private int type;
    /**
     * This number and versionStr below are set independently; nothing keeps them describing the
     * same version.
     */
    private int version;
    private String versionStr;
    private int wrongQuestionNum;

    public String getExerciseFilePath() {
        return exerciseFilePath;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public int getWrongQuestionNum() {
        return wrongQuestionNum;
    }

    public boolean isInServer() {
        return inServer;
    }

    public void setExerciseFilePath(String exerciseFilePath) {
        this.exerciseFilePath = exerciseFilePath;
    }

    public void setInServer(boolean inServer) {
        this.inServer = inServer;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public void setWrongQuestionNum(int wrongQuestionNum) {
        this.wrongQuestionNum = wrongQuestionNum;
    }

    /**
     * Declared after the accessors yet part of every instance; toString prints it last.
     */
    private boolean inServer;

    @Override
    public String toString() {
        return "SummerReviewLevelDetailData{" +
                "exerciseFilePath='" + exerciseFilePath + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", knowledgeNum=" + knowledgeNum +
                ", message='" + message + '\'' +
                ", subject='" + subject + '\'' +
                ", type=" + type +
                ", version=" + version +
                ", versionStr='" + versionStr + '\'' +
                ", wrongQuestionNum=" + wrongQuestionNum +
                ", inServer=" + inServer +
                '}';
    }
}
