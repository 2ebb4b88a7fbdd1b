/*
 * Holds one dated plan entry whose courses stay as an unparsed Gson JsonElement. Any JSON shape is
 * kept as is, and callers must inspect and convert it themselves.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PCoursePlanData {

    private String date;
    private int type;
    /**
     * May be null, a JSON null, an array or an object; no check is made here.
     */
    private JsonElement courses;

    @Override
    public String toString() {
        return "PCoursePlanData{" +
                "date='" + date + '\'' +
                ", type=" + type +
                ", courses=" + courses +
                '}';
    }

    public JsonElement getCourses() {
        return courses;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public void setCourses(JsonElement courses) {
        this.courses = courses;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }
}
