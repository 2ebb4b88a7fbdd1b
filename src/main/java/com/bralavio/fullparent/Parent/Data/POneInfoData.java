/*
 * Holds the detail of one lesson plan for the parent side. The schedule, course, teacher, payment,
 * trial lesson and feedback are each kept as raw Gson JSON trees, and only the plan status and
 * isPay are typed ints. Nothing here parses or checks the nested parts, so callers read them
 * themselves.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class POneInfoData {
    private JsonElement timeList;//上课时间表
    private int planStatus;//状态 0未开始,1已上课 ,2上课中,3签到中
    private JsonElement courseInfo;//课程，可参见页面相关的实体
    private JsonElement teacherInfo;//老师，可参见页面相关的实体
    private JsonElement payInfo;//付款信息，可参见页面相关的实体
    private JsonElement beginLesson;//试听课，可参见页面相关的实体
    private JsonElement feedbackInfo;//反馈，可参见页面相关的实体
    /**
     * No values are defined for this flag here; it is 0 until set.
     */
    private int isPay;

    /**
     * Concatenates with no separators, so planStatus 1 followed by a course object shows as
     * planStatus:1courseInfo:{...}; every JsonElement field prints as its JSON text, or as null
     * when unset.
     */
    @Override
    public String toString() {
        return "timeList:"+timeList+"planStatus:"+planStatus+"courseInfo:"+courseInfo+"teacherInfo:"+teacherInfo+"payInfo:"+payInfo+"beginLesson:"+beginLesson+"feedbackInfo:"+feedbackInfo+"isPay:"+isPay;
    }

    public JsonElement getBeginLesson() {
        return beginLesson;
    }

    public JsonElement getCourseInfo() {
        return courseInfo;
    }

    public JsonElement getFeedbackInfo() {
        return feedbackInfo;
    }

    public int getIsPay() {
        return isPay;
    }

    public JsonElement getPayInfo() {
        return payInfo;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public JsonElement getTeacherInfo() {
        return teacherInfo;
    }

    public JsonElement getTimeList() {
        return timeList;
    }

    public void setBeginLesson(JsonElement beginLesson) {
        this.beginLesson = beginLesson;
    }

    public void setCourseInfo(JsonElement courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setFeedbackInfo(JsonElement feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setPayInfo(JsonElement payInfo) {
        this.payInfo = payInfo;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public void setTeacherInfo(JsonElement teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setTimeList(JsonElement timeList) {
        this.timeList = timeList;
    }
}
