/*
 * Describes one day of a week strip: a week label, a day label, a today flag, and problem and
 * homework markers that callers set after construction.
 */
package com.bralavio.fullparent.Parent.Data;

public class MainWeekData {

    private String week;
    private String day;
    private boolean isToday;
    private boolean hasProblem;
    private boolean hasHomework;

    /**
     * Sets only the three identifying values; hasProblem and hasHomework start false and stay
     * false until their setters are called.
     */
    public MainWeekData(String week, String day, boolean isToday) {
        this.week = week;
        this.day = day;
        this.isToday = isToday;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public boolean isHasHomework() {
        return hasHomework;
    }

    public boolean isHasProblem() {
        return hasProblem;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHasHomework(boolean hasHomework) {
        this.hasHomework = hasHomework;
    }

    public void setHasProblem(boolean hasProblem) {
        this.hasProblem = hasProblem;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
