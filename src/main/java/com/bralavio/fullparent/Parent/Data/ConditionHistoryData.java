/*
 * Holds a history view as three raw Gson JsonArray values plus a grade string and an int semester.
 * The arrays stay unparsed, so readers index and convert their elements themselves. Every field
 * starts null or 0 and changes only through its setter.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class ConditionHistoryData {

    /**
     * No relation between the three arrays, such as equal length, is enforced here.
     */
    private JsonArray avgCountList;
    private JsonArray countList;
    private JsonArray dimensionList;
    private String grade;
    /**
     * Primitive int, so semester reads 0 until set.
     */
    private int semester;

    @Override
    public String toString() {
        // Each JsonArray prints as JSON text, e.g. countList=[1,2,3], and an unset one as null.
        return "ConditionHistoryData{" +
                "avgCountList=" + avgCountList +
                ", countList=" + countList +
                ", dimensionList=" + dimensionList +
                ", grade='" + grade + '\'' +
                ", semester=" + semester +
                '}';
    }

    public JsonArray getAvgCountList() {
        return avgCountList;
    }

    public JsonArray getCountList() {
        return countList;
    }

    public JsonArray getDimensionList() {
        return dimensionList;
    }

    public String getGrade() {
        return grade;
    }

    public int getSemester() {
        return semester;
    }

    public void setAvgCountList(JsonArray avgCountList) {
        this.avgCountList = avgCountList;
    }

    public void setCountList(JsonArray countList) {
        this.countList = countList;
    }

    public void setDimensionList(JsonArray dimensionList) {
        this.dimensionList = dimensionList;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }
}
