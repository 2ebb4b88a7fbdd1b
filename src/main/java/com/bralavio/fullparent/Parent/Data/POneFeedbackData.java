/*
 * Holds one feedback entry: the course id, the course name and the feedback time as text, with
 * plain accessors.
 */
package com.bralavio.fullparent.Parent.Data;

public class POneFeedbackData {
    private String courseId;
    private String courseName;
    private String feedbackTime;

    /**
     * Joins labels and values with no separator, so id c1 and name Math with no time set give
     * courseId:c1courseName:MathfeedbackTime:null.
     */
    @Override
    public String toString() {
        return "courseId:"+courseId+"courseName:"+courseName+"feedbackTime:"+feedbackTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }
}
