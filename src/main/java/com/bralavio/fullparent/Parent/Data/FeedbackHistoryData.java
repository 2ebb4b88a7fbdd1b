package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * One entry of feedback history. createTime is a String here, while ExercisePrintRecordHistoryData
 * stores it as an int, so their time handling cannot be shared.
 */
public class FeedbackHistoryData implements Serializable {

    private String courseId;

    private String childName;

    /**
     * modelList is a raw JsonElement and may be any JSON kind or null.
     */
    private JsonElement modelList;

    /**
     * lever is stored as text, with no allowed values checked.
     */
    private String lever;

    private String createTime;

    private String teacherType;

    public String getChildName() {
        return childName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLever() {
        return lever;
    }

    public JsonElement getModelList() {
        return modelList;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public void setModelList(JsonElement modelList) {
        this.modelList = modelList;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    @Override
    public String toString() {
        return "FeedbackHistoryData{" +
                "courseId='" + courseId + '\'' +
                ", childName='" + childName + '\'' +
                ", modelList=" + modelList +
                ", lever='" + lever + '\'' +
                ", createTime='" + createTime + '\'' +
                ", teacherType='" + teacherType + '\'' +
                '}';
    }
}
