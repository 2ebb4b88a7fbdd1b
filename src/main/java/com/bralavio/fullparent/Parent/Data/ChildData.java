/*
 * Holds one child's vipId, name, image URL and league name as strings. It is Serializable so it
 * can be passed whole, with plain getters, setters and a toString of all four fields. Every field
 * stays null until set.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class ChildData implements Serializable {

    private String vipId;
    private String childName;
    private String imgUrl;
    private String leagueName;

    @Override
    public String toString() {
        // Quotes each value, so an unset field prints as 'null'.
        return "ChildData{" +
                "vipId='" + vipId + '\'' +
                ", childName='" + childName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", leagueName='" + leagueName + '\'' +
                '}';
    }

    public String getChildName() {
        return childName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getVipId() {
        return vipId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

}
