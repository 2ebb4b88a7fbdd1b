/*
 * Holds one evaluation record as plain fields with getters and setters, plus a toString for
 * logging. Each setter stores its argument as given and each getter returns it unchanged, so null
 * strings stay null and the int fields read 0 until set. Being Serializable, an instance can be
 * passed whole through Java serialization, which carries all sixteen fields because none is
 * transient.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class EvaluationListData implements Serializable {

    private String printingId;
    private String vipid;
    private String testName;
    private String grade;
    private String versionName;
    private int semester;
    private String week;
    private String subject;
    /**
     * status and correctStatus are ints that default to 0 when never set, so a reader cannot tell
     * an unset value from an explicit 0.
     */
    private int status;
    private int correctStatus;
    private String pdfUrl;
    private String htmlUrl;
    private String createTime;
    /**
     * score is kept as a String, so any numeric use must parse it first and allow for null or
     * non-numeric text.
     */
    private String score;
    private String phaseTestFileName;
    private int testType;

    @Override
    public String toString() {
        // Builds a one-line description from thirteen of the sixteen fields; vipid, subject and
        // phaseTestFileName are not included. String concatenation prints a null field as the text
        // null and an int as decimal digits. The separators after testName are exactly as written,
        // so testName "Quiz" with testType 3 produces the fragment ", testName='Quiz'testType='3".
        return "EvaluationListData{" +
                "printingId='" + printingId + '\'' +
                ", testName='" + testName +
                "'testType='" + testType +
                "'grade='" + grade  +
                "'versionName='" + versionName +
                "'semester='" + semester  +
                "'status='" + status  +
                "'correctStatus='" + correctStatus  +
                "'pdfUrl='" + pdfUrl +
                "'htmlUrl='" + htmlUrl  +
                "'createTime='" + createTime  +
                "'week='"  + week  +
                "'score='"  + score +
                '\'' + '}';
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPhaseTestFileName() {
        return phaseTestFileName;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getScore() {
        return score;
    }

    public int getSemester() {
        return semester;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getTestName() {
        return testName;
    }

    public int getTestType() {
        return testType;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVipid() {
        return vipid;
    }

    public String getWeek() {
        return week;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPhaseTestFileName(String phaseTestFileName) {
        this.phaseTestFileName = phaseTestFileName;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
