/*
 * Groups a student's vipId, name and photo with two raw Gson JsonArray values, the labels and the
 * overall study situation. Nothing here maps those arrays to typed objects, so callers read them
 * element by element.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class SituationData {
    private String vipId; // vipId
    private String studentName; // 学生姓名
    private String studentImg; // 学生照片
    /**
     * Stays null until set, because no empty array is created here; the same holds for
     * overallSituation.
     */
    private JsonArray labels; // 标签
    private JsonArray overallSituation; // 学习情况

    public JsonArray getLabels() {
        return labels;
    }

    public JsonArray getOverallSituation() {
        return overallSituation;
    }

    public String getStudentImg() {
        return studentImg;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getVipId() {
        return vipId;
    }

    public void setLabels(JsonArray labels) {
        this.labels = labels;
    }

    public void setOverallSituation(JsonArray overallSituation) {
        this.overallSituation = overallSituation;
    }

    public void setStudentImg(String studentImg) {
        this.studentImg = studentImg;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
