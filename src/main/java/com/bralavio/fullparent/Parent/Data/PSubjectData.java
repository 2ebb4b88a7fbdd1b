/*
 * Holds one subject summary: a week number as text, a year-week int, a member id, an id, a
 * suggestion text and a detail list kept as an unparsed JSON tree.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PSubjectData {
    private String num;//当前周
    private int weeks;//年份周
    private String vipId;


    /**
     * Left as a JsonElement, so a reader must check whether it is an array, an object or JSON null
     * before walking it.
     */
    private JsonElement bgDetailsList;//答得好的地方：重点
    private String suggest;//总结与建议
    private String id;//ID

    @Override
    public String toString() {
        // Prints only vipId; a null vipId gives the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(vipId);
        return sb.toString();
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public JsonElement getBgDetailsList() {
        return bgDetailsList;
    }

    public void setBgDetailsList(JsonElement bgDetailsList) {
        this.bgDetailsList = bgDetailsList;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
