/*
 * Holds the subject and the start and end times of one vip service period, all as unparsed
 * Strings.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class VipServerItems implements Serializable {



    /**
     * No check ties the end time to the start time or to the subject; order and format are
     * whatever the caller set.
     */
    private String subject;
    /**
     * 开始时间
     */
    private String vipStartTime;
    /**
     * 过期时间
     */
    private String vipEndTime;

    public String getSubject() {
        return subject;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    @Override
    public String toString() {
        return "VipServerItems{" +
            "subject='" + subject + '\'' +
            ", vipStartTime='" + vipStartTime + '\'' +
            ", vipEndTime='" + vipEndTime + '\'' +
            '}';
    }
}
