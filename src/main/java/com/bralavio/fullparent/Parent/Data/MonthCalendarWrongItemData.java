/*
 * Pairs a date string with a flag telling whether that date has wrong items; Serializable so it
 * can be passed whole.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class MonthCalendarWrongItemData implements Serializable {

    /**
     * Package access lets classes in this package read these fields directly, bypassing the
     * getters.
     */
    String date;
    boolean existWrong;

    public String getDate() {
        return date;
    }

    public boolean isExistWrong() {
        return existWrong;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExistWrong(boolean existWrong) {
        this.existWrong = existWrong;
    }

    @Override
    public String toString() {
        return "MonthCalendarWrongItemData{" +
                "date='" + date + '\'' +
                ", existWrong=" + existWrong +
                '}';
    }
}
