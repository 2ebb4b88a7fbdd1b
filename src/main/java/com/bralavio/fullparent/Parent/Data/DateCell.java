package com.bralavio.fullparent.Parent.Data;

import java.util.Calendar;

/**
 * A calendar date: year, month (1-12) and day. Days of the week follow java.util.Calendar
 * (1 = Sunday ... 7 = Saturday). curYear, curMonth and curDay hold today's date.
 */
public class DateCell {

    public static int curYear;
    public static int curMonth;
    public static int curDay;

    static {
        Calendar today = Calendar.getInstance();
        curYear = today.get(Calendar.YEAR);
        curMonth = today.get(Calendar.MONTH) + 1;
        curDay = today.get(Calendar.DAY_OF_MONTH);
    }

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void setExactDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Sets this date to today. */
    public void toCurrentDate() {
        Calendar today = Calendar.getInstance();
        curYear = today.get(Calendar.YEAR);
        curMonth = today.get(Calendar.MONTH) + 1;
        curDay = today.get(Calendar.DAY_OF_MONTH);
        setExactDate(curYear, curMonth, curDay);
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return curDay;
    }

    /** The number of days of this month. */
    public int getSumDays() {
        return daysOfMonth(year, month);
    }

    /** The day of the week of the first day of this month. */
    public int getFirstDayOfWeek() {
        return getDayOfWeek(1);
    }

    /** The day of the week of the given day of this month. */
    public int getDayOfWeek(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** The number of week rows (Sunday first) that this month spans. */
    public int getSumWeeksOfMonth() {
        return (getFirstDayOfWeek() - 1 + getSumDays() + 6) / 7;
    }

    /** The number of days of the given month (1-12) of the year; month 0 is December of the year before. */
    public static int getLastDayOfLastMonth(int year, int month) {
        if (month < 1) {
            return daysOfMonth(year - 1, 12 + month);
        }
        return daysOfMonth(year, month);
    }

    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
