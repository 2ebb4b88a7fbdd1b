/*
 * Holds a recent study report: the weekly study time, a report and a day count as strings, two
 * lists as Gson JsonElement values, and homework accuracy rates as a JsonArray. All accessors pass
 * values straight through. The nested Accuracy class pairs a date string with an int rate and
 * takes both values at once through its constructor.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * 近期报告
 * weekStudyTime  最近一周学习时、
 * studyReport   求期次的学习简报
 * continueStudyDay  学习天数
 */


public class RecentData {
    /**
     * Prints five of the six fields and leaves out homeworkAccuracyRateList, so accuracy data
     * never appears in this text.
     */
    @Override
    public String toString() {
        return "RecentData{" +
                "weekStudyTime='" + weekStudyTime + '\'' +
                ", studyReport=" + studyReport +
                ", continueStudyDay='" + continueStudyDay + '\'' +
                ", reportList=" + reportList +
                ", weekdaysList=" + weekdaysList +
                '}';
    }

    private String weekStudyTime;
    private String studyReport;
    /**
     * A String, not a number, so it is shown or compared as text unless a caller parses it.
     */
    private String continueStudyDay;
    private JsonElement reportList;
    private JsonElement weekdaysList;
    /**
     * Typed as JsonArray rather than JsonElement, so callers can iterate it or call size without
     * first checking isJsonArray.
     */
    private JsonArray homeworkAccuracyRateList;

    public String getContinueStudyDay() {
        return continueStudyDay;
    }

    public JsonArray getHomeworkAccuracyRateList() {
        return homeworkAccuracyRateList;
    }

    public JsonElement getReportList() {
        return reportList;
    }

    public String getStudyReport() {
        return studyReport;
    }

    public String getWeekStudyTime() {
        return weekStudyTime;
    }

    public JsonElement getWeekdaysList() {
        return weekdaysList;
    }

    public void setContinueStudyDay(String continueStudyDay) {
        this.continueStudyDay = continueStudyDay;
    }

    public void setHomeworkAccuracyRateList(JsonArray homeworkAccuracyRateList) {
        this.homeworkAccuracyRateList = homeworkAccuracyRateList;
    }

    public void setReportList(JsonElement reportList) {
        this.reportList = reportList;
    }

    public void setStudyReport(String studyReport) {
        this.studyReport = studyReport;
    }

    public void setWeekStudyTime(String weekStudyTime) {
        this.weekStudyTime = weekStudyTime;
    }

    public void setWeekdaysList(JsonElement weekdaysList) {
        this.weekdaysList = weekdaysList;
    }

    /**
     * Static, so it can be created without a RecentData instance; RecentData itself neither
     * creates nor holds one.
     */
    public static class Accuracy {
        private String date;
        private int rate;

        /**
         * There is no no-argument constructor, so every Accuracy starts with the date and rate
         * passed here; the setters can change them afterwards.
         */
        public Accuracy(String date, int rate) {
            this.date = date;
            this.rate = rate;
        }

        public String getDate() {
            return date;
        }

        public int getRate() {
            return rate;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}
