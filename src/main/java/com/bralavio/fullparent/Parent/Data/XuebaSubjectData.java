/*
 * Holds one course's name plus four JSON fragments kept as Gson JsonElement trees, the same five
 * fields that XuebaData also declares. Getters return stored references and setters replace them,
 * with no parsing or validation.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class XuebaSubjectData {
    private String courseName;
    /**
     * Each JsonElement may be null or any JSON kind; check isJsonArray or isJsonObject before
     * converting, because the getAs methods throw IllegalStateException on a mismatch.
     */
    private JsonElement primaryContents;
    private JsonElement explainContents;

    private JsonElement errorHowList;
    private JsonElement errorImgList;

    @Override
    public String toString() {
        // Only courseName is quoted; the JsonElement fields print their JSON text directly.
        return "XuebaSubjectData{" +
                "courseName='" + courseName + '\'' +
                ", primaryContents=" + primaryContents +
                ", explainContents=" + explainContents +
                ", errorHowList=" + errorHowList +
                ", errorImgList=" + errorImgList +
                '}';
    }

    public String getCourseName() {
        return courseName;
    }

    public JsonElement getErrorHowList() {
        return errorHowList;
    }

    public JsonElement getErrorImgList() {
        return errorImgList;
    }

    public JsonElement getExplainContents() {
        return explainContents;
    }

    public JsonElement getPrimaryContents() {
        return primaryContents;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setErrorHowList(JsonElement errorHowList) {
        this.errorHowList = errorHowList;
    }

    public void setErrorImgList(JsonElement errorImgList) {
        this.errorImgList = errorImgList;
    }

    public void setExplainContents(JsonElement explainContents) {
        this.explainContents = explainContents;
    }

    public void setPrimaryContents(JsonElement primaryContents) {
        this.primaryContents = primaryContents;
    }
}
