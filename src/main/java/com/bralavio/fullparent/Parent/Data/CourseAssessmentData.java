/*
 * Holds an assessment state: an int isJudge, a judgeLever string and labelList as an untyped Gson
 * JsonElement. Unlike CourseAssessmentLableData, it has no boolean helper, so callers test isJudge
 * as an int.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class CourseAssessmentData {

    /**
     * Typed as JsonElement rather than JsonArray, so it may hold an array, an object, a primitive
     * or JsonNull, and callers must check which one before using it.
     */
    private JsonElement labelList;
    private int isJudge;
    private String judgeLever;

    @Override
    public String toString() {
        return "CourseAssessmentData{" +
                "isJudge=" + isJudge +
                ", judgeLever='" + judgeLever + '\'' +
                ", labelList=" + labelList +
                '}';
    }

    public int getIsJudge() {
        return isJudge;
    }

    public String getJudgeLever() {
        return judgeLever;
    }

    public JsonElement getLabelList() {
        return labelList;
    }

    public void setIsJudge(int isJudge) {
        this.isJudge = isJudge;
    }

    public void setJudgeLever(String judgeLever) {
        this.judgeLever = judgeLever;
    }

    public void setLabelList(JsonElement labelList) {
        this.labelList = labelList;
    }
}
