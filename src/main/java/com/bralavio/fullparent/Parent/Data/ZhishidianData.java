/*
 * Holds one named entry with master and suggest strings and a tag list kept as a raw Gson
 * JsonElement, with plain accessors and a toString for logging.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class ZhishidianData {
    private String master;
    private String name;
    private String suggest;
    /**
     * A JsonElement rather than a typed list, so it can hold an array, object, primitive or
     * JsonNull. Callers must check its kind, for example with isJsonArray, before reading it.
     */
    private JsonElement tagList;


    /**
     * tagList prints through JsonElement.toString, which yields its JSON text. Any field never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "ZhishidianData{" +
                "name='" + name + '\'' +
                ", master='" + master + '\'' +
                ", tagList=" + tagList +
                ", suggest='" + suggest + '\'' +
                '}';
    }

    public String getMaster() {
        return master;
    }

    public String getName() {
        return name;
    }

    public String getSuggest() {
        return suggest;
    }

    public JsonElement getTagList() {
        return tagList;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setTagList(JsonElement tagList) {
        this.tagList = tagList;
    }
}
