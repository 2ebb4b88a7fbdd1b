/*
 * Holds the detail of one summer-review level. It covers the exercise audio path, the knowledge
 * point name and count, a message for the user, the subject, an int type code, a numeric version
 * with its display text, and the wrong-question count. It is a flat holder with no logic besides
 * toString, which prints every field.
 */
package com.bralavio.fullparent.Master.Data;

public class SummerReviewLevelDetailData {
    /**
     * exerciseFilePath : summerfive/voice/unit1/five/1.mp3
     * knowledgeName : 倒序排序法
     * knowledgeNum : 15
     * message : 您今天还有20个任务未完成
     * subject : 数学
     * type : 上/下
     * version : 5
     * versionStr : 最新版本
     * wrongQuestionNum : 1
     */

    private String exerciseFilePath;
    private String knowledgeName;
    private int knowledgeNum;
    private String message;
    private String subject;
    private int type;
    /**
     * Same pairing as versionBean in SummerReviewSubjectData: an int version alongside its text
     * label in versionStr.
     */
    private int version;
    private String versionStr;
    private int wrongQuestionNum;

    /**
     * Returns the path as stored; the sample is a relative path ending in an audio file name, and
     * nothing here turns it into a full location.
     */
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

    public void setExerciseFilePath(String exerciseFilePath) {
        this.exerciseFilePath = exerciseFilePath;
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
     * Prints all nine fields, with strings quoted and ints not.
     */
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
                '}';
    }
}
