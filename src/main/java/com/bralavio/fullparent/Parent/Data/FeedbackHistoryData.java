/*
 * Holds one feedback history entry and customises Java serialization so that its Gson tree
 * survives a write and read. serialPersistentFields lists the five String fields, so
 * defaultWriteObject writes only those. writeObject then appends modelList as its JSON text, and
 * readObject reads the default fields and then that text, in the same order, and parses it back
 * into a tree.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

public class FeedbackHistoryData implements Serializable {

    /**
     * The names here must match declared String fields exactly; modelList is left out, so the
     * default mechanism skips it and it is handled only in writeObject and readObject.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("courseId", String.class),
            new ObjectStreamField("childName", String.class),
            new ObjectStreamField("lever", String.class),
            new ObjectStreamField("createTime", String.class),
            new ObjectStreamField("teacherType", String.class)
    };

    private String courseId;

    private String childName;

    private JsonElement modelList;

    private String lever;

    private String createTime;

    private String teacherType;

    public String getChildName() {
        return childName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLever() {
        return lever;
    }

    public JsonElement getModelList() {
        return modelList;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public void setModelList(JsonElement modelList) {
        this.modelList = modelList;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null tree is written as a null object so that readObject can restore null; for
        // example, the array [1,2] travels as the string "[1,2]".
        out.writeObject(modelList == null ? null : modelList.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // This read must follow defaultReadObject to match the write order; reading it earlier
        // would take the wrong item from the stream.
        String json = (String) in.readObject();
        modelList = json == null ? null : new JsonParser().parse(json);
    }

    @Override
    public String toString() {
        return "FeedbackHistoryData{" +
                "courseId='" + courseId + '\'' +
                ", childName='" + childName + '\'' +
                ", modelList=" + modelList +
                ", lever='" + lever + '\'' +
                ", createTime='" + createTime + '\'' +
                ", teacherType='" + teacherType + '\'' +
                '}';
    }
}
