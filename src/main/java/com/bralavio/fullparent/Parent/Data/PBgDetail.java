/*
 * Holds a course background detail. Scalars such as id, count, course name and comment are kept as
 * typed fields. The feature list, the knowledge modules and both monthly sections stay raw Gson
 * JsonElements that this class never parses, so a caller must check whether each one is an array,
 * object, primitive or JSON null before reading it. Getters return the stored elements themselves,
 * so any change a caller makes to them shows through this object.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PBgDetail {

    private String courseName;  //课程名称
    private JsonElement featureList;     //课程特点
    private String id; //ID
    private JsonElement knowModuleList;   //知识模块
    private JsonElement nextMonthHowDtails ; //下月预习
    private int num;     //课程数

    private String studentBgId; //背景Id
    private String suggest; //评语
    private JsonElement thisMonthHowDtails;     //本月学习情况

    /**
     * All fields start null or 0; num stays 0 unless setNum runs.
     */
    public PBgDetail() {
    }

    /**
     * Comma-separated labels for logging; each JsonElement is printed through its own toString,
     * and unset fields print as null.
     */
    @Override
    public String toString() {
        return "id:"+id+",num:"+num+",courseName:"+courseName+",studentBgId:"+studentBgId+",suggest:"+
                suggest+",knowModuleList:"+knowModuleList
                +",featureList:"+featureList+",nextMonthHowDtails:"+nextMonthHowDtails
                +",thisMonthHowDtails:"+
                thisMonthHowDtails;
    }

    /**
     * Returned as stored; null until setCourseName runs.
     */
    public String getCourseName() {
        return courseName;
    }

    public JsonElement getFeatureList() {
        return featureList;
    }

    public String getId() {
        return id;
    }

    public JsonElement getKnowModuleList() {
        return knowModuleList;
    }

    public JsonElement getNextMonthHowDtails() {
        return nextMonthHowDtails;
    }

    public int getNum() {
        return num;
    }

    public String getStudentBgId() {
        return studentBgId;
    }

    public String getSuggest() {
        return suggest;
    }

    public JsonElement getThisMonthHowDtails() {
        return thisMonthHowDtails;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setFeatureList(JsonElement featureList) {
        this.featureList = featureList;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the element passed in rather than a copy, so later changes to it show through
     * getKnowModuleList.
     */
    public void setKnowModuleList(JsonElement knowModuleList) {
        this.knowModuleList = knowModuleList;
    }

    public void setNextMonthHowDtails(JsonElement nextMonthHowDtails) {
        this.nextMonthHowDtails = nextMonthHowDtails;
    }

    /**
     * Stored without a range check, so zero or negative counts pass through unchanged.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setStudentBgId(String studentBgId) {
        this.studentBgId = studentBgId;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setThisMonthHowDtails(JsonElement thisMonthHowDtails) {
        this.thisMonthHowDtails = thisMonthHowDtails;
    }


}
