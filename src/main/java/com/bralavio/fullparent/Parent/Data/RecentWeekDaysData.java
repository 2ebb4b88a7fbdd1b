/*
 * Pairs a date held as text with an integer used-time figure for one day; a plain mutable bean
 * whose toString prints both fields and quotes the date.
 */
package com.bralavio.fullparent.Parent.Data;

public class RecentWeekDaysData {

    private String dateTime;
    private int usedTime;


    @Override
    public String toString() {
        return "RecentWeekDaysData{" +
                "dateTime='" + dateTime + '\'' +
                ", usedTime=" + usedTime +
                '}';
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }
}
