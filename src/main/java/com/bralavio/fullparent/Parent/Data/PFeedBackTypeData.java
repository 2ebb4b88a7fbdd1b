/*
 * Carries one feedback entry: a type string, free-text content, and photo keys held as an unparsed
 * Gson JsonElement.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PFeedBackTypeData {

    private String content;
    private JsonElement photoKeyList;
    private String type;

    /**
     * Photo keys print as their JSON text, for example type:a,photoKeyList:["k1"],content:hi.
     */
    @Override
    public String toString() {
        return "type:" + type + ",photoKeyList:" + photoKeyList + ",content:" + content;
    }

    public String getContent() {
        return content;
    }

    public JsonElement getPhotoKeyList() {
        return photoKeyList;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhotoKeyList(JsonElement photoKeyList) {
        this.photoKeyList = photoKeyList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
