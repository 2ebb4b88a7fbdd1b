/*
 * Holds one payment record: order id and number, a type code with its display text, a duration,
 * the pay time, the amount as a BigDecimal, a status code and a list of VipInfoDetail entries. It
 * is Serializable, and the list starts empty rather than null.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderRecordData implements Serializable {

    private String orderId;
    private String orderNo;
    private int type;
    private String typeStr;
    private String duration;
    private String payTime;
    /**
     * BigDecimal keeps the exact decimal amount with no floating-point rounding; it is null until
     * set.
     */
    private BigDecimal orderMoney;
    private int orderStatus;
    /**
     * Starts as an empty ArrayList, so getVipInfoList returns a non-null list until setVipInfoList
     * replaces it, possibly with null. The getter hands out this same list, so adding to it
     * changes the record.
     */
    private List<VipInfoDetail> vipInfoList = new ArrayList<>();

    public String getDuration() {
        return duration;
    }

    public String getOrderId() {
        return orderId;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public List<VipInfoDetail> getVipInfoList() {
        return vipInfoList;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(BigDecimal orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setVipInfoList(List<VipInfoDetail> vipInfoList) {
        this.vipInfoList = vipInfoList;
    }

    @Override
    public String toString() {
        return "OrderRecordData{" +
                "orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", type=" + type +
                ", typeStr='" + typeStr + '\'' +
                ", duration='" + duration + '\'' +
                ", payTime='" + payTime + '\'' +
                ", orderMoney=" + orderMoney +
                ", orderStatus=" + orderStatus +
                ", vipInfoList=" + vipInfoList +
                '}';
    }
}
