/*
 * Holds the result record of an exchange as seven String fields with getters, setters and a
 * toString. It is Serializable, so it can be passed whole between components.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class ExchangeResultData implements Serializable {

    /**
     * All times are kept as Strings, not parsed dates. Ordering or comparing createTime, startTime
     * and endTime therefore requires parsing them first.
     */
    private String createTime;
    private String endTime;
    private String id;
    private String orderDetailsId;
    private String startTime;
    /**
     * stat is a String rather than an int code, so comparisons against it must use equals and
     * allow for null.
     */
    private String stat;
    private String vipId;

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getOrderDetailsId() {
        return orderDetailsId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStat() {
        return stat;
    }

    public String getVipId() {
        return vipId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderDetailsId(String orderDetailsId) {
        this.orderDetailsId = orderDetailsId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order, each wrapped in single quotes. A null field
        // prints as the text null, so a null id gives id='null'.
        return "ExchangeResultData{" +
                "createTime='" + createTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", id='" + id + '\'' +
                ", orderDetailsId='" + orderDetailsId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", stat='" + stat + '\'' +
                ", vipId='" + vipId + '\'' +
                '}';
    }
}
