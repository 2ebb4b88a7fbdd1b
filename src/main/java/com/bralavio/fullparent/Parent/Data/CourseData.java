package com.bralavio.fullparent.Parent.Data;

/**
 * A lesson of the class schedule; status 1 means it can still be changed.
 */
public class CourseData {
    private String courseId;
    private String startTime;
    private String endTime;
    private int status;

    public String getCourseId() {
        return courseId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CourseData{" +
                "courseId='" + courseId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status=" + status +
                '}';
    }
}
