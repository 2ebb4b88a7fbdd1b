/*
 * Holds one record as a flat bean: fourteen String fields, an int type and a list of
 * VipServerItems, each read and written only through its own getter and setter with no checks or
 * conversion. Implementing Serializable lets a whole record, list included, go through Java
 * serialization, which succeeds only if the list and its VipServerItems elements are serializable
 * at run time. toString prints every field, so one call shows the full state of a record.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class CoinExchangeRecordData implements Serializable {

    /**
     * cost is kept as text, unlike the int cost of CoinMallHomeData.Commodity and
     * CommodityDetailData, so callers that add or compare costs must parse it first and handle a
     * null or non-numeric value themselves.
     */
    private String cost;
    /**
     * Times, like every other text field here, are stored exactly as given; this class enforces
     * and parses no format.
     */
    private String createTime;
    private String goodsName;
    private String imgUrl;
    private String postAddress;
    private String postName;
    private String postPhone;
    private String status;
    private String userId;
    private String vipStartTime;
    private String vipEndTime;
    private String vipId;
    private String vipName;
    private String orderId;
    /**
     * type is a primitive, so it reads 0 until set; it is the only numeric field in the record.
     */
    private int type;
    /**
     * Stays null unless setVipServerItems is called; unlike mallGoodsList in CoinMallHomeData, it
     * is not pre-allocated.
     */
    private List<VipServerItems> vipServerItems;

    public String getCost() {
        return cost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public String getPostName() {
        return postName;
    }

    public String getPostPhone() {
        return postPhone;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getVipId() {
        return vipId;
    }

    public String getVipName() {
        return vipName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this record;
     * it returns null when nothing was set.
     */
    public List<VipServerItems> getVipServerItems() {
        return vipServerItems;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostPhone(String postPhone) {
        this.postPhone = postPhone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipServerItems(List<VipServerItems> vipServerItems) {
        this.vipServerItems = vipServerItems;
    }

    @Override
    public String toString() {
        // Strings print inside single quotes and null fields as the word null; e.g. a record with
        // only cost "10" set starts CoinExchangeRecordData{cost='10', createTime='null', and the
        // list prints through its own toString.
        return "CoinExchangeRecordData{" +
                "cost='" + cost + '\'' +
                ", createTime='" + createTime + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", postAddress='" + postAddress + '\'' +
                ", postName='" + postName + '\'' +
                ", postPhone='" + postPhone + '\'' +
                ", status='" + status + '\'' +
                ", userId='" + userId + '\'' +
                ", vipStartTime='" + vipStartTime + '\'' +
                ", vipEndTime='" + vipEndTime + '\'' +
                ", vipId='" + vipId + '\'' +
                ", vipName='" + vipName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", type=" + type +
                ", vipServerItems=" + vipServerItems +
                '}';
    }
}
