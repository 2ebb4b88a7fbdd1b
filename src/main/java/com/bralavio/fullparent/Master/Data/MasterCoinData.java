/*
 * Holds a card's type code and its spent, remaining and total use counts. The three counts are
 * stored exactly as given, with no check that spent plus remaining equals total.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterCoinData {
    private int cardType; //银币卡类型
    private int costNum;  //银币卡消耗次数
    private int leftNum;  //银币卡剩余次数
    private int totalNum; //银币卡总次数

    public int getCardType() {
        return cardType;
    }

    public int getCostNum() {
        return costNum;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCostNum(int costNum) {
        this.costNum = costNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
