/*
 * Carries one pushed entry: id, push time, suggestion text, an int type and a raw Gson JsonArray
 * of homework pictures, with plain accessors only. The picture list is untyped, so callers convert
 * its elements themselves. Unlike HomeworkData, this class is neither Serializable nor given a
 * toString.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class HouseHistoryData {

    private JsonArray homeworkPictureList;
    private String pushId;
    private String pushTime;
    private String suggest;
    private int type;

    public JsonArray getHomeworkPictureList() {
        return homeworkPictureList;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getSuggest() {
        return suggest;
    }

    public int getType() {
        return type;
    }

    public void setHomeworkPictureList(JsonArray homeworkPictureList) {
        this.homeworkPictureList = homeworkPictureList;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setType(int type) {
        this.type = type;
    }
}
