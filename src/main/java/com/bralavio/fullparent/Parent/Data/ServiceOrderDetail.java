package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * One service of a VIP order: its subject and the dates it runs.
 */
public class ServiceOrderDetail implements Serializable {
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
        return "ServiceOrderDetail{" +
                "subject='" + subject + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
