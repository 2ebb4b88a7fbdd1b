/*
 * Holds one entry of a list of report summaries: a year and month as strings, three double scores
 * and a boolean flag. Each field has one plain setter and getter with no checks.
 */
package com.bralavio.fullparent.Parent.Data;

public class YueBaoListData {
    private double increasedScore;
    private double learningScore;
    /**
     * Month and year are strings, so sorting entries by them compares text, not numbers. For
     * example, "10" sorts before "9".
     */
    private String month;
    /**
     * Read through isOld, the boolean getter form; it is false when never set.
     */
    private boolean old;
    private double transcendedStudentProportion;
    private String year;

    public double getIncreasedScore() {
        return increasedScore;
    }

    public double getLearningScore() {
        return learningScore;
    }

    public String getMonth() {
        return month;
    }

    public double getTranscendedStudentProportion() {
        return transcendedStudentProportion;
    }

    public String getYear() {
        return year;
    }

    public boolean isOld() {
        return old;
    }

    public void setIncreasedScore(double increasedScore) {
        this.increasedScore = increasedScore;
    }

    public void setLearningScore(double learningScore) {
        this.learningScore = learningScore;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public void setTranscendedStudentProportion(double transcendedStudentProportion) {
        this.transcendedStudentProportion = transcendedStudentProportion;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
