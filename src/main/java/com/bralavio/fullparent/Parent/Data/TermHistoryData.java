/*
 * Groups a subject name with its history entries, kept as a raw Gson JsonArray whose element shape
 * this class does not define. The accessors store and return the array reference as is.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class TermHistoryData {

    private String subjectName;
    /**
     * Null until set; readers iterate it as JsonElement items and convert each one themselves.
     */
    private JsonArray historyList;

    public JsonArray getHistoryList() {
        return historyList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setHistoryList(JsonArray historyList) {
        this.historyList = historyList;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String toString() {
        return "TermHistoryData{" +
                "subjectName='" + subjectName + '\'' +
                ", historyList=" + historyList +
                '}';
    }
}
