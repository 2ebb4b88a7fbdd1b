/*
 * Carries a subject, an integer state type and a time string for one service item. It is
 * Serializable and has two constructors: one takes no arguments and one sets only subject and
 * type.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class ServiceDetail implements Serializable {
    private String subject; // 科目
    private int type; // 状态类型
    private String endTime; // 学习时间

    /**
     * Leaves every field at its default: null strings and type 0.
     */
    public ServiceDetail() {
    }

    /**
     * Leaves endTime null, so callers that need it must call setEndTime afterwards.
     */
    public ServiceDetail(String subject, int type) {
        this.subject = subject;
        this.type = type;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ServiceDetail{" +
                "subject='" + subject + '\'' +
                ", type=" + type +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
