/*
 * Holds a push message envelope: a badge count, a type string, a time string and a payload kept as
 * a Gson JsonElement, so the payload can be any JSON shape.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.util.Objects;

//推送基础类
public class PushBaseData {
    @Override
    public String toString() {
        Objects.toString(data);
        // Returns Object's default text of class name and hash code, so none of the four fields
        // appear in the result.
        return super.toString();
    }

    private int badge;
    private JsonElement data;
    private String time;
    private String type;


    public int getBadge() {
        return badge;
    }

    public JsonElement getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
