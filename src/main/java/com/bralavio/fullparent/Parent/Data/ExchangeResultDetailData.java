package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * One subject of an exchange result: the subject and the dates its service runs.
 */
public class ExchangeResultDetailData implements Serializable {
    private String subject;
    private String startTime;
    private String endTime;

    public String getSubject() {
        return subject;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "ExchangeResultDetailData{" +
                "subject='" + subject + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
