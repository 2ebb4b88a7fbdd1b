/*
 * Models exchange home data as a tree: gold and silver coin balances at the top, a list of box
 * entries, and a list of awards that each hold their own list of jigsaw entries. The nested
 * classes are static, so each can be created without an enclosing instance. Every member only
 * stores or returns a value. The list getters return the stored list itself, so changes a caller
 * makes to that list show up in this object.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class ExchangeHomeInfoData {

    private int myGoldCoin;
    private int mySilverCoin;
    /**
     * boxList and awardList are not initialised and stay null until their setters run, so callers
     * must check for null before iterating.
     */
    private List<BoxListBean> boxList;
    private List<AwardListBean> awardList;

    public List<AwardListBean> getAwardList() {
        return awardList;
    }

    public List<BoxListBean> getBoxList() {
        return boxList;
    }

    public int getMyGoldCoin() {
        return myGoldCoin;
    }

    public int getMySilverCoin() {
        return mySilverCoin;
    }

    public void setAwardList(List<AwardListBean> awardList) {
        this.awardList = awardList;
    }

    public void setBoxList(List<BoxListBean> boxList) {
        this.boxList = boxList;
    }

    public void setMyGoldCoin(int myGoldCoin) {
        this.myGoldCoin = myGoldCoin;
    }

    public void setMySilverCoin(int mySilverCoin) {
        this.mySilverCoin = mySilverCoin;
    }

    public static class BoxListBean {

        private int type;
        private int num;

        public int getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class AwardListBean {

        private String awardId;
        private String awardName;
        /**
         * stock is an int that defaults to 0; no setter here bounds it or checks it against other
         * fields.
         */
        private int stock;
        private String detailUrl;
        /**
         * jigsawTypeNum is stored separately from jigsawList, so nothing keeps it equal to the
         * list's size. A caller that needs both values must read each one.
         */
        private int jigsawTypeNum;
        private List<JigsawListBean> jigsawList;

        public String getAwardId() {
            return awardId;
        }

        public String getAwardName() {
            return awardName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public List<JigsawListBean> getJigsawList() {
            return jigsawList;
        }

        public int getJigsawTypeNum() {
            return jigsawTypeNum;
        }

        public int getStock() {
            return stock;
        }

        public void setAwardId(String awardId) {
            this.awardId = awardId;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setJigsawList(List<JigsawListBean> jigsawList) {
            this.jigsawList = jigsawList;
        }

        public void setJigsawTypeNum(int jigsawTypeNum) {
            this.jigsawTypeNum = jigsawTypeNum;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        /**
         * Because it is nested inside AwardListBean, code outside refers to it as
         * ExchangeHomeInfoData.AwardListBean.JigsawListBean. jigsawNo is a String and jigsawNum is
         * an int that defaults to 0.
         */
        public static class JigsawListBean {

            private String jigsawNo;
            private int jigsawNum;

            public String getJigsawNo() {
                return jigsawNo;
            }

            public int getJigsawNum() {
                return jigsawNum;
            }

            public void setJigsawNo(String jigsawNo) {
                this.jigsawNo = jigsawNo;
            }

            public void setJigsawNum(int jigsawNum) {
                this.jigsawNum = jigsawNum;
            }
        }
    }
}
