/*
 * Pairs a teacher's id, image key and nickname with a feedback time and a raw JSON feedback
 * payload. The accessors only store and return the fields, and toString lists them comma-separated
 * for logs.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class TeacherFeedBack {
    private String teacherId; // 老师id
    private String teacherIdImgKey;
    private String teacherIdNickname;
    /**
     * Kept as a string, so any ordering by time needs parsing in the caller.
     */
    private String feedBackTime;
    /**
     * The feedback body stays an unconverted JsonElement. Whether it is an object, an array or
     * null depends on what was stored, so readers check its type first.
     */
    private JsonElement feedback;

    @Override
    public String toString() {
        return "teacherId:"+teacherId+",teacherIdNickname:"+teacherIdNickname+",teacherIdImgKey:"+teacherIdImgKey+",feedBackTime:"+
                feedBackTime+",feedback:"+feedback;
    }



    public String getFeedBackTime() {
        return feedBackTime;
    }
    public JsonElement getFeedback() {
        return feedback;
    }
    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherIdImgKey() {
        return teacherIdImgKey;
    }

    public String getTeacherIdNickname() {
        return teacherIdNickname;
    }




    public void setFeedBackTime(String feedBackTime) {
        this.feedBackTime = feedBackTime;
    }

    public void setFeedback(JsonElement feedback) {
        this.feedback = feedback;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherIdImgKey(String teacherIdImgKey) {
        this.teacherIdImgKey = teacherIdImgKey;
    }

    public void setTeacherIdNickname(String teacherIdNickname) {
        this.teacherIdNickname = teacherIdNickname;
    }




}
