/*
 * Pairs a subject name with its units, held as a raw Gson JsonArray, so the unit entries stay an
 * untyped JSON tree that callers must walk and convert themselves.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class UnitReportHistoryData {

    private String subjectName;
    private JsonArray unitList;

    public String getSubjectName() {
        return subjectName;
    }

    public JsonArray getUnitList() {
        return unitList;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUnitList(JsonArray unitList) {
        this.unitList = unitList;
    }

    @Override
    public String toString() {
        // unitList prints through JsonArray.toString, which renders it as JSON text; a null list
        // prints as null.
        return "UnitReportHistoryData{" +
            "subjectName='" + subjectName + '\'' +
            ", unitList=" + unitList +
            '}';
    }
}
