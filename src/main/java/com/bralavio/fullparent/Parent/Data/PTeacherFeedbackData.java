/*
 * Holds one teacher feedback: the feedback time and the teacher's id, image key and nickname as
 * Strings, plus the feedback body as an unparsed JSON tree.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PTeacherFeedbackData {

    private String feedBackTime;
    private String teacherId;
    /**
     * Returned bare by its getter, without the host prefix that PUserInfo and PTaskData add to
     * their image keys.
     */
    private String teacherIdImgKey;
    private String  teacherIdNickname;
    private JsonElement feedback;


    /**
     * Prints the teacher fields first and the time last, with no separators; the feedback JSON
     * prints as its text or as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("teacherId:");
        sb.append(teacherId);

        sb.append("teacherIdNickname:");
        sb.append(teacherIdNickname);

        sb.append("teacherIdImgKey:");
        sb.append(teacherIdImgKey);
        sb.append("feedback:");
        sb.append(feedback);

        sb.append("feedBackTime:");
        sb.append(feedBackTime);
        return sb.toString();
    }

    public String getFeedBackTime() {
        return feedBackTime;
    }

    public void setFeedBackTime(String feedBackTime) {
        this.feedBackTime = feedBackTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherIdImgKey() {
        return teacherIdImgKey;
    }

    public void setTeacherIdImgKey(String teacherIdImgKey) {
        this.teacherIdImgKey = teacherIdImgKey;
    }

    public String getTeacherIdNickname() {
        return teacherIdNickname;
    }

    public void setTeacherIdNickname(String teacherIdNickname) {
        this.teacherIdNickname = teacherIdNickname;
    }

    public JsonElement getFeedback() {
        return feedback;
    }

    public void setFeedback(JsonElement feedback) {
        this.feedback = feedback;
    }
}
