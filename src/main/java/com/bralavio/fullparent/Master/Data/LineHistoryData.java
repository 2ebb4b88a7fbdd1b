package com.bralavio.fullparent.Master.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the teacher's online history, with the times of going on and off line.
 */
public class LineHistoryData {
    private String date;
    private List<TimeList> timeList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public List<TimeList> getTimeList() {
        return timeList;
    }

    @Override
    public String toString() {
        return "LineHistoryData{" +
                "date='" + date + '\'' +
                ", timeList=" + timeList +
                '}';
    }

    /**
     * A time of the day and what happened then (on line or off line).
     */
    public static class TimeList {
        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "TimeList{" +
                    "time='" + time + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
