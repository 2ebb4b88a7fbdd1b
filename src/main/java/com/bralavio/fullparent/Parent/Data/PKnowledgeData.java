/*
 * Records one knowledge point for a student's work: IDs, a name, a count, a creation time, a
 * module and two Gson JsonElement values. The class implements Serializable, but JsonElement is
 * not serializable. The custom writeObject and readObject therefore carry the two JSON fields as
 * text: default fields go first, then the two JSON strings, which readObject parses back.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class PKnowledgeData implements Serializable {
    private String id;
    private String studentWorkId;
    private String howId;
    private String howName;
    private int num;
    private String createTime;
    private String module;
    private JsonElement workHowDetailsList;
    private JsonElement map;

    @Override
    public String toString() {
        return "id:" + id + ",studentWorkId:" + studentWorkId + ",howId:" + howId + ",howName:" + howName + ",num:" + num + ",createTime:" + createTime + ",module:" + module + ",workHowDetailsList:" + workHowDetailsList + ",map:" + map;
    }

    public String getId() {
        return id;
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public String getHowId() {
        return howId;
    }

    public String getHowName() {
        return howName;
    }

    public int getNum() {
        return num;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModule() {
        return module;
    }

    public JsonElement getWorkHowDetailsList() {
        return workHowDetailsList;
    }

    public JsonElement getMap() {
        return map;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public void setHowId(String howId) {
        this.howId = howId;
    }

    public void setHowName(String howName) {
        this.howName = howName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setWorkHowDetailsList(JsonElement workHowDetailsList) {
        this.workHowDetailsList = workHowDetailsList;
    }

    public void setMap(JsonElement map) {
        this.map = map;
    }

    /**
     * The JSON fields are written as their JSON text after the other fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Saves the JSON values and clears the fields, so defaultWriteObject writes them as null
        // instead of trying to serialize Gson objects.
        JsonElement details = workHowDetailsList;
        JsonElement mapValue = map;
        workHowDetailsList = null;
        map = null;
        try {
            out.defaultWriteObject();
        } finally {
            workHowDetailsList = details;
            map = mapValue;
        }
        // Written after the default fields, each as a String or null; readObject must read them in
        // this same order.
        out.writeObject(details == null ? null : details.toString());
        out.writeObject(mapValue == null ? null : mapValue.toString());
    }

    /**
     * Mirrors writeObject: it reads the default fields first, then the details text, then the map
     * text. Each text is parsed back with JsonParser, and a null stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Both strings are read before either field is assigned, so a failure on the second read
        // leaves both JSON fields null.
        try {
            String details = (String) in.readObject();
            String mapValue = (String) in.readObject();
            workHowDetailsList = details == null ? null : new JsonParser().parse(details);
            map = mapValue == null ? null : new JsonParser().parse(mapValue);
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
    }
}
