/*
 * Pairs a date_time string with a used_time string, both stored and returned unparsed, so any date
 * or number handling falls to the caller.
 */
package com.bralavio.fullparent.Parent.Data;

public class PCalendarChartData {

    private String date_time;
    private String used_time;

    public PCalendarChartData() {
    }

    @Override
    public String toString() {
        return "date_time:"+date_time+",used_time:"+used_time;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getUsed_time() {
        return used_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
    }

}
