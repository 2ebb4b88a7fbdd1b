/*
 * Holds one entry of a ranking list: display name, avatar path, rank number, list index and member
 * id. Its only behaviour is a default avatar path when none was set; toString leaves out vipId.
 */
package com.bralavio.fullparent.Master.Data;

import android.text.TextUtils;

public class HouseRankData {
    private String  name;
    private String  imgUrl;
    private int     rankNum;
    private int     index;
    private String  vipId;

    public String getImgUrl() {
        // A null or empty path is replaced by a default relative avatar path. The default is
        // written into the field, so later getter and toString calls show it too.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl="/childImg/1.png";
        }
        return imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getRankNum() {
        return rankNum;
    }


    public String getVipId() {
        return this.vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The parameter is named userName but fills the name field; toString prints it under the label
     * userName.
     */
    public void setName(String userName) {
        this.name = userName;
    }

    public void setRankNum(int rankingNum) {
        this.rankNum = rankingNum;
    }

    @Override
    public String toString() {
        return "RankData{" +
                "userName='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", rankingNum=" + rankNum +
                ", index=" + index +
                '}';
    }
}
