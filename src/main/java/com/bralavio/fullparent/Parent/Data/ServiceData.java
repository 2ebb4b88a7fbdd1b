/*
 * Holds one timed service entry (start time, end time and subject name) as plain strings. It is
 * Serializable so it can be passed whole wherever Java serialization is used, and nothing here
 * parses or checks the times.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

// 时间服务项目

public class ServiceData implements Serializable {
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private String subjectName; // 科目

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String toString() {
        // Builds a debug string from all three fields; any field never set prints as the text
        // null.
        return "ServiceData{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }
}
