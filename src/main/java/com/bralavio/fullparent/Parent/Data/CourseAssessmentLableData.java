/*
 * Holds assessment label data in two shapes, a JsonArray labelList and a single JsonElement label,
 * along with lever, level, judgeLever and isJudge. isAssessed is the only logic: it turns isJudge
 * into a boolean.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class CourseAssessmentLableData {

    private String lever;
    /**
     * level is an int while lever and judgeLever are strings; the class never converts between
     * them.
     */
    private int level;
    private JsonArray labelList;
    private JsonElement label;
    private String judgeLever;
    private int isJudge;

    /**
     * True only when isJudge is exactly 1; the default 0, or any other value such as 2, gives
     * false.
     */
    public boolean isAssessed(){
        return isJudge==1;
    }

    @Override
    public String toString() {
        // Shows only lever and label; level, labelList, judgeLever and isJudge do not appear in
        // the output.
        return "CourseAssessmentLableData{" +
                "lever='" + lever + '\'' +
                ", label=" + label +
                '}';
    }

    public int getIsJudge() {
        return isJudge;
    }

    public String getJudgeLever() {
        return judgeLever;
    }

    public JsonElement getLabel() {
        return label;
    }

    public JsonArray getLabelList() {
        return labelList;
    }

    public int getLevel() {
        return level;
    }

    public String getLever() {
        return lever;
    }

    public void setIsJudge(int isJudge) {
        this.isJudge = isJudge;
    }

    public void setJudgeLever(String judgeLever) {
        this.judgeLever = judgeLever;
    }

    public void setLabel(JsonElement label) {
        this.label = label;
    }

    public void setLabelList(JsonArray labelList) {
        this.labelList = labelList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }
}
