/*
 * Records one change to a user's gold balance: the balance before and after, the change amount,
 * when it happened with a description, and ids that link it to a user, a vip record, goods and an
 * originating operation. Values are stored exactly as set and getters return them unchanged. With
 * no serialVersionUID declared, Java computes one from the class shape, so adding or removing
 * fields can stop earlier serialized instances from being read back.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * 用户金币领取清单
 */

public class UserGoldLedgers implements Serializable {

    /**
     * The three gold counts are independent ints and nothing checks that they agree; a record with
     * before 100 and change 20 is accepted with any after value, so readers must not derive one
     * count from the others.
     */
    private int afterGoldNum;
    private int beforeGoldNum;
    private int changeGoldNum;
    /**
     * createTime keeps the text it was given; no date parsing or time zone handling happens here.
     */
    private String createTime;
    private String description;
    private String goodsId;
    private String id;
    private String operateOriginId;
    /**
     * operateType and type are bare int codes with no constants or checks in this class, so any
     * int, including the default 0, is accepted.
     */
    private int operateType;
    private int type;
    private String userId;
    private String vipId;

    public int getAfterGoldNum() {
        return afterGoldNum;
    }

    public int getBeforeGoldNum() {
        return beforeGoldNum;
    }

    public int getChangeGoldNum() {
        return changeGoldNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getId() {
        return id;
    }

    public String getOperateOriginId() {
        return operateOriginId;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipId() {
        return vipId;
    }

    public void setAfterGoldNum(int afterGoldNum) {
        this.afterGoldNum = afterGoldNum;
    }

    public void setBeforeGoldNum(int beforeGoldNum) {
        this.beforeGoldNum = beforeGoldNum;
    }

    public void setChangeGoldNum(int changeGoldNum) {
        this.changeGoldNum = changeGoldNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperateOriginId(String operateOriginId) {
        this.operateOriginId = operateOriginId;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, quoting only the String values.
        return "UserGoldLedgers{" +
            "afterGoldNum=" + afterGoldNum +
            ", beforeGoldNum=" + beforeGoldNum +
            ", changeGoldNum=" + changeGoldNum +
            ", createTime='" + createTime + '\'' +
            ", description='" + description + '\'' +
            ", goodsId='" + goodsId + '\'' +
            ", id='" + id + '\'' +
            ", operateOriginId='" + operateOriginId + '\'' +
            ", operateType=" + operateType +
            ", type=" + type +
            ", userId='" + userId + '\'' +
            ", vipId='" + vipId + '\'' +
            '}';
    }
}
