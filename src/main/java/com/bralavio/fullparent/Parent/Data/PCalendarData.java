/*
 * Gathers several calendar values: three raw Gson JsonElements (lastProblem, lastdaysMap and list)
 * and six Strings. None of them is parsed, validated or derived from another, and each stays null
 * until its setter runs. A caller must check each JsonElement's shape, and whether it is null,
 * before reading it. toString joins each label to the next value with no separator, so the line is
 * only for reading by eye.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PCalendarData {

    private JsonElement lastProblem;
    private JsonElement lastdaysMap;
    private String learning;
    private JsonElement list;
    private String lxxx;
    private String studyReport;
    private String sx;
    private String yw;
    private String yy;


    /**
     * Every field starts null; no setter is required before the getters run.
     */
    public PCalendarData() {
    }

    @Override
    public String toString() {
        return "yy:"+yy+"lastProblem:"+lastProblem+"sx:"+sx+"lastdaysMap:"+lastdaysMap+
                "learning:"+learning+"list:"+list+"yw:"+yw+"lxxx:"+lxxx+"studyReport:"+studyReport;
    }

    public JsonElement getLastProblem() {
        return lastProblem;
    }

    public JsonElement getLastdaysMap() {
        return lastdaysMap;
    }

    public String getLearning() {
        return learning;
    }

    /**
     * Returns the stored element itself; its structure is not checked here.
     */
    public JsonElement getList() {
        return list;
    }

    public String getLxxx() {
        return lxxx;
    }

    public String getStudyReport() {
        return studyReport;
    }

    public String getSx() {
        return sx;
    }

    public String getYw() {
        return yw;
    }

    public String getYy() {
        return yy;
    }

    /**
     * Keeps the element passed in, so later changes to it show through getLastProblem.
     */
    public void setLastProblem(JsonElement lastProblem) {
        this.lastProblem = lastProblem;
    }

    public void setLastdaysMap(JsonElement lastdaysMap) {
        this.lastdaysMap = lastdaysMap;
    }

    public void setLearning(String learning) {
        this.learning = learning;
    }

    public void setList(JsonElement list) {
        this.list = list;
    }

    public void setLxxx(String lxxx) {
        this.lxxx = lxxx;
    }

    public void setStudyReport(String studyReport) {
        this.studyReport = studyReport;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public void setYw(String yw) {
        this.yw = yw;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }
}
