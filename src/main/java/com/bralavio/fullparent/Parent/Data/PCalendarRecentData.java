/*
 * Holds one recent push record: four String fields and two raw Gson JsonElements for feedback and
 * course information. Nothing is parsed or checked, so a caller must test each element's shape and
 * null before reading. Getters return the stored element, so changes made through them show up in
 * this object.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PCalendarRecentData {

    private String derver;
    private String pushId;
    private String pushTime;
    private String vipId;
    private JsonElement feedbackList;
    private JsonElement courseInfoList;


    /**
     * Every field starts null until its setter runs.
     */
    public PCalendarRecentData() {
    }

    /**
     * Comma-separated labels; JsonElements print through their own toString.
     */
    @Override
    public String toString() {
        return "pushId:"+pushId+",vipId:"+vipId+",derver:"+derver+",pushTime:"+pushTime+",feedbackList:"+
                feedbackList+",courseInfoList:"+courseInfoList;
    }

    public JsonElement getCourseInfoList() {
        return courseInfoList;
    }

    public String getDerver() {
        return derver;
    }

    public JsonElement getFeedbackList() {
        return feedbackList;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getVipId() {
        return vipId;
    }

    /**
     * Keeps the element passed in, not a copy.
     */
    public void setCourseInfoList(JsonElement courseInfoList) {
        this.courseInfoList = courseInfoList;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setFeedbackList(JsonElement feedbackList) {
        this.feedbackList = feedbackList;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

}
