/*
 * Holds an image URL, derver, masterId and vipId strings, an int type and a list of ChildData
 * items as a plain mutable bean. It has no constructor, so strings and the list start null and
 * type starts at 0 until a setter runs; getList returns the stored list with no empty fallback.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class SwipeData {
    private String derver;
    private String imgUrl;
    private List<ChildData> list;
    private String masterId;
    private int type;
    private String vipId;

    public String getDerver() {
        return derver;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<ChildData> getList() {
        return list;
    }

    public String getMasterId() {
        return masterId;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setList(List<ChildData> list) {
        this.list = list;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
