/*
 * Serializable record of one checked homework error for a child: subject, week, error reason,
 * check date and checker, plus the homework picture's id and two URLs. Every field is a String
 * with a plain getter and setter, and there is no validation or toString, so any field may be null
 * until set. Being Serializable, the whole record can be passed as an Intent extra.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class WrongRemindData implements Serializable {
    private String childName;
    private String subject;
    private String week;
    private String errorReason;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String checkDate;
    private String checker;
    private String homeworkPictureId;
    /**
     * imgUrl and pictureUrl are separate fields with separate accessors, and nothing here derives
     * one from the other.
     */
    private String imgUrl;
    private String pictureUrl;

    public String getCheckDate() {
        return checkDate;
    }

    public String getChecker() {
        return checker;
    }

    public String getChildName() {
        return childName;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getWeek() {
        return week;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
