package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

/**
 * A page of the child's photo timeline; list holds the photos as JSON.
 */
public class PShiGuangData {
    private JsonArray list;

    public JsonArray getList() {
        return list;
    }

    @Override
    public String toString() {
        return "PShiGuangData{" +
                "list=" + list +
                '}';
    }
}
