/*
 * Holds a keyword and a raw JSON value, smarttime, and turns that value into PSmartData items on
 * demand. getSmartInfo and getUrl walk the same array in the same way. Each call makes a new Gson
 * and re-parses every element from its JSON text. One keeps the whole objects and the other keeps
 * only their file keys, both in array order. Nothing is cached, so repeated calls repeat the
 * parse.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PPhotoLifeData implements Serializable {
    private String keyword;
    private JsonElement smarttime;


    /**
     * Returns an empty list, never null, when smarttime is null, is not an array or is empty; a
     * JSON null element parses to a null entry.
     */
    public List<PSmartData> getSmartInfo (){
        List<PSmartData> data = new ArrayList<>();
        Gson gson = new Gson();
        if (smarttime != null && smarttime.isJsonArray()){
            JsonArray jsonArray = smarttime.getAsJsonArray();
            if (jsonArray != null && jsonArray.size()>0){
                for (int i = 0; i < jsonArray.size(); i++) {
                    PSmartData smartData = gson.fromJson(jsonArray.get(i).toString(),PSmartData.class);
                    data.add(smartData);
                }
            }
        }
        return data;
    }

    /**
     * Yields one file key per element, at the same index where getSmartInfo would place that
     * element.
     */
    public List<String> getUrl (){
        List<String> data = new ArrayList<>();
        Gson gson = new Gson();
        if (smarttime != null && smarttime.isJsonArray()){
            JsonArray jsonArray = smarttime.getAsJsonArray();
            if (jsonArray != null && jsonArray.size()>0){
                for (int i = 0; i < jsonArray.size(); i++) {
                    PSmartData smartData = gson.fromJson(jsonArray.get(i).toString(),PSmartData.class);
                    data.add(smartData.getFileKey());
                }
            }
        }
        return data;
    }

    @Override
    public String toString() {
        if (smarttime != null) {
            smarttime.toString();
        }
        return super.toString();
    }

    public String getKeyword() {
        return keyword;
    }

    public JsonElement getSmarttime() {
        return smarttime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSmarttime(JsonElement smarttime) {
        this.smarttime = smarttime;
    }
}
