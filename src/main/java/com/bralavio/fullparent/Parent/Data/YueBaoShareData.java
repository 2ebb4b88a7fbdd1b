/*
 * Holds the values for one shareable summary: child name and image, the text fields knowsaying and
 * sayingName, a share image, use days, feedback count, two double scores and a month string. Each
 * field has one setter and getter that pass the value straight through. toString builds a debug
 * string from most of these fields.
 */
package com.bralavio.fullparent.Parent.Data;

public class YueBaoShareData {
    /**
     * childImg and shareImg are plain strings; nothing here loads, parses or checks them.
     */
    private String childImg;
    private String childName;
    private int feedbackCount;
    private double increasedScore;
    private String knowsaying;
    private String sayingName;
    private String shareImg;
    private double transcendedStudentProportion;
    private int useDays;

    /**
     * Declared apart from the other fields, with its accessors placed after the rest. It stays
     * null unless setLastMonth is called.
     */
    private String lastMonth;

    public String getChildImg() {
        return childImg;
    }

    public String getChildName() {
        return childName;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public double getIncreasedScore() {
        return increasedScore;
    }

    public String getKnowsaying() {
        return knowsaying;
    }

    public String getSayingName() {
        return sayingName;
    }

    public String getShareImg() {
        return shareImg;
    }

    public double getTranscendedStudentProportion() {
        return transcendedStudentProportion;
    }

    public int getUseDays() {
        return useDays;
    }

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public void setIncreasedScore(double increasedScore) {
        this.increasedScore = increasedScore;
    }

    public void setKnowsaying(String knowsaying) {
        this.knowsaying = knowsaying;
    }

    public void setSayingName(String sayingName) {
        this.sayingName = sayingName;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setTranscendedStudentProportion(double transcendedStudentProportion) {
        this.transcendedStudentProportion = transcendedStudentProportion;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    /**
     * Builds a one-line debug string from eight fields. childName and lastMonth do not appear in
     * it, so they must be logged separately when needed. Null strings print as null between the
     * quotes.
     */
    @Override
    public String toString() {
        return "YueBaoShareData{" +
                "childImg='" + childImg + '\'' +
                ", knowsaying='" + knowsaying + '\'' +
                ", sayingName='" + sayingName + '\'' +
                ", useDays=" + useDays +
                ", feedbackCount=" + feedbackCount +
                ", shareImg='" + shareImg + '\'' +
                ", increasedScore=" + increasedScore +
                ", transcendedStudentProportion=" + transcendedStudentProportion +
                '}';
    }
}
