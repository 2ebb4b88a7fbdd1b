/*
 * Carries the data for a coin mall page: a coin total and a list of Commodity entries, each a flat
 * bean of item fields. The outer object owns the list, and each Commodity, being a non-static
 * inner class, is tied to an enclosing CoinMallHomeData instance. Both types implement
 * Serializable, so the whole page can go through Java serialization as one object graph. There is
 * no logic beyond getters, setters and toString.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoinMallHomeData implements Serializable {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int totalGoldCoinNum;
    /**
     * Starts as an empty ArrayList, so getMallGoodsList on a fresh object returns an empty list
     * rather than null; only setMallGoodsList(null) can make it null.
     */
    private List<Commodity> mallGoodsList = new ArrayList<>();

    /**
     * Returns the live list, so adding to the result adds to this object's goods.
     */
    public List<Commodity> getMallGoodsList() {
        return mallGoodsList;
    }

    public int getTotalGoldCoinNum() {
        return totalGoldCoinNum;
    }

    public void setMallGoodsList(List<Commodity> mallGoodsList) {
        this.mallGoodsList = mallGoodsList;
    }

    public void setTotalGoldCoinNum(int totalGoldCoinNum) {
        this.totalGoldCoinNum = totalGoldCoinNum;
    }

    @Override
    public String toString() {
        // Prints the coin total and the list, whose elements print through Commodity.toString;
        // e.g. a fresh object gives CoinMallHomeData{totalGoldCoinNum=0, mallGoodsList=[]}.
        return "CoinMallHomeData{" +
                "totalGoldCoinNum=" + totalGoldCoinNum +
                ", mallGoodsList=" + mallGoodsList +
                '}';
    }

    /**
     * A non-static inner class: every Commodity holds a hidden reference to its enclosing
     * CoinMallHomeData, so it can only be created with an outer instance (outer.new Commodity()),
     * and serializing a Commodity also writes that outer object and its whole goods list.
     */
    public class Commodity implements Serializable {

        private String id;
        private String name;
        /**
         * cost is an int here, while CoinExchangeRecordData keeps cost as a String.
         */
        private int cost;
        private int type;
        private int virtualType;
        /**
         * stock and realTimeStock are separate values; nothing here keeps them in step or checks
         * either against sales.
         */
        private int stock;
        private int realTimeStock;
        private int sales;
        private String description;
        private String content;
        private String imgUrl;
        /**
         * descImgUrls is a single String here, whereas CommodityDetailData holds a field of the
         * same name as a List<String>; any splitting into several URLs happens outside this class.
         */
        private String descImgUrls;
        private int sort;
        private String createTime;
        private String updateTime;
        private int status;
        /**
         * del defaults to false and is read through isDel rather than a get-prefixed getter.
         */
        private boolean del;

        public String getContent() {
            return content;
        }

        public int getCost() {
            return cost;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescImgUrls() {
            return descImgUrls;
        }

        public String getDescription() {
            return description;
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

        public int getRealTimeStock() {
            return realTimeStock;
        }

        public int getSales() {
            return sales;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getStock() {
            return stock;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getVirtualType() {
            return virtualType;
        }

        public boolean isDel() {
            return del;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDel(boolean del) {
            this.del = del;
        }

        public void setDescImgUrls(String descImgUrls) {
            this.descImgUrls = descImgUrls;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public void setRealTimeStock(int realTimeStock) {
            this.realTimeStock = realTimeStock;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVirtualType(int virtualType) {
            this.virtualType = virtualType;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order and quotes the strings; e.g. a fresh
            // Commodity prints id='null', cost=0 and del=false.
            return "Commodity{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", cost=" + cost +
                    ", type=" + type +
                    ", virtualType=" + virtualType +
                    ", stock=" + stock +
                    ", realTimeStock=" + realTimeStock +
                    ", sales=" + sales +
                    ", description='" + description + '\'' +
                    ", content='" + content + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", descImgUrls='" + descImgUrls + '\'' +
                    ", sort=" + sort +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", status=" + status +
                    ", del=" + del +
                    '}';
        }
    }
}
