/*
 * Holds the detail of one mall item together with a coin total, as a flat Serializable bean whose
 * getters and setters copy values in and out with no checks. Its fields overlap with
 * CoinMallHomeData.Commodity, but it holds descImgUrls as a list of strings rather than one string
 * and carries totalGoldCoinNum on the item itself.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class CommodityDetailData implements Serializable {

    private String id;
    private int type;
    private String imgUrl;
    private String name;
    /**
     * cost and totalGoldCoinNum are both ints that default to 0; this class never compares them,
     * so any check that the total covers the cost is done by the caller.
     */
    private int cost;
    private int stock;
    private String content;
    private int virtualType;
    private int sales;
    private int totalGoldCoinNum;
    /**
     * Stays null until set; the getter returns the stored list itself, not a copy.
     */
    private List<String> descImgUrls;

    public String getContent() {
        return content;
    }

    public int getCost() {
        return cost;
    }

    public List<String> getDescImgUrls() {
        return descImgUrls;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getSales() {
        return sales;
    }

    public int getStock() {
        return stock;
    }

    public int getTotalGoldCoinNum() {
        return totalGoldCoinNum;
    }

    public int getType() {
        return type;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDescImgUrls(List<String> descImgUrls) {
        this.descImgUrls = descImgUrls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTotalGoldCoinNum(int totalGoldCoinNum) {
        this.totalGoldCoinNum = totalGoldCoinNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }

    @Override
    public String toString() {
        // Prints every field, with the list shown through List.toString, e.g. descImgUrls=[a.png,
        // b.png], or descImgUrls=null when unset.
        return "CommodityDetailData{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", cost=" + cost +
                ", stock=" + stock +
                ", content='" + content + '\'' +
                ", descImgUrls=" + descImgUrls +
                ", virtualType=" + virtualType +
                ", sales=" + sales +
                ", totalGoldCoinNum=" + totalGoldCoinNum +
                '}';
    }
}
