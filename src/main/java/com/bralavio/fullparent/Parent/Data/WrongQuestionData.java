/*
 * Describes one homework entry by id, time, subject and the week of that time, all Strings stored
 * in whatever format they are given. No toString is declared, so logging an instance shows only
 * the class name and hash code from Object.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class WrongQuestionData implements Serializable {
    private String homeworkTime;
    private String homeworkId;
    private String weekOfHomeworkTime;
    private String subject;

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkTime() {
        return homeworkTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getWeekOfHomeworkTime() {
        return weekOfHomeworkTime;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkTime(String homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setWeekOfHomeworkTime(String weekOfHomeworkTime) {
        this.weekOfHomeworkTime = weekOfHomeworkTime;
    }

}
