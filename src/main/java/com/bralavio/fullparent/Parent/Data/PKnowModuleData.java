/*
 * Holds a course name, a module, howActive text and a raw JSON list, and implements Parcelable so
 * it can be passed between Android components. writeToParcel writes three strings, and CREATOR
 * rebuilds the object from them through the protected constructor.
 */
package com.bralavio.fullparent.Parent.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

public class PKnowModuleData implements Parcelable {
    private String courseName;
    private String howActive;
    private String module;
    /**
     * Not read by the parcel constructor, so it is null on an instance recreated from a parcel.
     */
    private JsonElement studentWorkHowList;

    /**
     * Reads the strings in the exact order writeToParcel writes them: courseName, module,
     * howActive. Changing either order without the other would put values into the wrong fields.
     */
    protected PKnowModuleData(Parcel in) {
        courseName = in.readString();
        module = in.readString();
        howActive = in.readString();
    }

    @Override
    public String toString() {
        return "courseName:" + courseName + ",module:" + module + ",howActive:" + howActive + ",studentWorkHowList:" + studentWorkHowList;
    }

    /**
     * Required by Parcelable for unmarshalling. createFromParcel delegates to the parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PKnowModuleData> CREATOR = new Creator<PKnowModuleData>() {
        @Override
        public PKnowModuleData createFromParcel(Parcel in) {
            return new PKnowModuleData(in);
        }

        @Override
        public PKnowModuleData[] newArray(int size) {
            return new PKnowModuleData[size];
        }
    };

    public String getCourseName() {
        return courseName;
    }

    public String getHowActive() {
        return howActive;
    }

    public String getModule() {
        return module;
    }

    public JsonElement getStudentWorkHowList() {
        return studentWorkHowList;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setHowActive(String howActive) {
        this.howActive = howActive;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setStudentWorkHowList(JsonElement studentWorkHowList) {
        this.studentWorkHowList = studentWorkHowList;
    }

    /**
     * 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(module);
        dest.writeString(howActive);
    }
}
