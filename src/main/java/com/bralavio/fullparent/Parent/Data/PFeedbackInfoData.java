/*
 * Summarises one feedback record for a child: the name, an error count, feedback and lesson
 * service IDs, and course progress as finished and total counts. Every field is a plain value with
 * a getter and setter. No progress ratio is computed here, so callers dividing finishCourse by
 * totalCourse must handle a total of 0.
 */
package com.bralavio.fullparent.Parent.Data;

public class PFeedbackInfoData {

    private String childName;
    private int errorCount;
    private String feedbackId;
    /**
     * Number of finished courses, read together with totalCourse.
     */
    private int finishCourse;
    private int hasLever;
    private String lessonServiceId;
    private int totalCourse;

    /**
     * Labels follow one another with no separators, for example
     * finishCourse:3totalCourse:10lessonServiceId:..., so the text cannot be split back into
     * fields and is meant for logs.
     */
    @Override
    public String toString() {
        return "finishCourse:" + finishCourse + "totalCourse:" + totalCourse + "lessonServiceId:" + lessonServiceId + "childName:" + childName + "errorCount:" + errorCount + "hasLever:" + hasLever + "feedbackId:" + feedbackId;
    }

    public String getChildName() {
        return childName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public int getFinishCourse() {
        return finishCourse;
    }

    public int getHasLever() {
        return hasLever;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    public int getTotalCourse() {
        return totalCourse;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFinishCourse(int finishCourse) {
        this.finishCourse = finishCourse;
    }

    public void setHasLever(int hasLever) {
        this.hasLever = hasLever;
    }

    public void setLessonServiceId(String lessonServiceId) {
        this.lessonServiceId = lessonServiceId;
    }

    public void setTotalCourse(int totalCourse) {
        this.totalCourse = totalCourse;
    }
}
