/*
 * Holds one course's work result as three Strings (completion, course name and time cost), with
 * getters, setters and a labelled toString.
 */
package com.bralavio.fullparent.Parent.Data;

public class PTaskWorkResponse {
    /**
     * completion and timeCost are kept as text, so any number in them is not parsed or
     * range-checked here.
     */
    private String completion;
    private String courseName;
    private String timeCost;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("courseName:");
        sb.append(courseName);
        sb.append("timeCost:");
        sb.append(timeCost);
        sb.append("completion:");
        sb.append(completion);
        return sb.toString();
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }
}
