/*
 * Describes one practice record: paths to a question file and an answer file, a creation time, a
 * grade, an id, a unit name, and a version given both as an int and as a name. Every field is
 * unchecked and set on its own, so nothing keeps version and versionName in step. toString prints
 * all eight fields.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class UnitPractiseData implements Serializable {

    /**
     * The paths are plain strings; nothing here fixes whether they are local paths, keys or URLs,
     * and null means none was set.
     */
    private String answerFilePath;
    private String createTime;
    private String grade;
    private String printingId;
    private String questionFilePath;
    private String unitName;
    /**
     * version defaults to 0 when absent while versionName defaults to null, so on a partly filled
     * record the two can disagree.
     */
    private int version;
    private String versionName;

    public String getAnswerFilePath() {
        return answerFilePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getQuestionFilePath() {
        return questionFilePath;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAnswerFilePath(String answerFilePath) {
        this.answerFilePath = answerFilePath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setQuestionFilePath(String questionFilePath) {
        this.questionFilePath = questionFilePath;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Every string is wrapped in single quotes, so a null shows as 'null'; version is the only
     * unquoted value.
     */
    @Override
    public String toString() {
        return "UnitPractiseData{" +
                "answerFilePath='" + answerFilePath + '\'' +
                ", createTime='" + createTime + '\'' +
                ", grade='" + grade + '\'' +
                ", printingId='" + printingId + '\'' +
                ", questionFilePath='" + questionFilePath + '\'' +
                ", unitName='" + unitName + '\'' +
                ", version=" + version +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
