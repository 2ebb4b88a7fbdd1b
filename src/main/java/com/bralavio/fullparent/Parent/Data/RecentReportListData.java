/*
 * Holds one course's entry in a recent report: the course name, homework, problem, total and
 * wrong-question counts, and a time figure kept as text. It is a plain mutable bean with no logic.
 * Each setter stores its argument as given and each getter returns it unchanged, so no count is
 * checked against another.
 */
package com.bralavio.fullparent.Parent.Data;

public class RecentReportListData {

    private String courseName;
    private long homeworkCount;
    private long problemCount;
    /**
     * Stored as a String rather than a number, so callers must parse it before doing any
     * arithmetic with it.
     */
    private String timeCount;
    private long totalCount;
    /**
     * Unlike the other counts, which are long, this one is an int.
     */
    private int wrongQuestionCount;

    @Override
    public String toString() {
        return "RecentReportListData{" +
                "courseName='" + courseName + '\'' +
                ", homeworkCount=" + homeworkCount +
                ", problemCount=" + problemCount +
                ", timeCount='" + timeCount + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }

    public String getCourseName() {
        return courseName;
    }

    public long getHomeworkCount() {
        return homeworkCount;
    }

    public long getProblemCount() {
        return problemCount;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setHomeworkCount(long homeworkCount) {
        this.homeworkCount = homeworkCount;
    }

    public void setProblemCount(long problemCount) {
        this.problemCount = problemCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }
}
