/*
 * Holds an int version, its string form versionStr and an int versionType as a plain mutable bean;
 * all start at 0 or null, and the two version fields are set independently, so nothing ties
 * versionStr to version.
 */
package com.bralavio.fullparent.Parent.Data;

public class SummerPreviewRecyclePopData {
    private int version;
    private String versionStr;
    private int versionType;

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        return "SummerReviewSubjectSubmitData{" +
                "versionType='" + versionType + '\'' +
                ", version='" + version + '\'' +
                ", versionStr='" + versionStr + '\'' +
                '}';
    }
}
