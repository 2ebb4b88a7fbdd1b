/*
 * Bean holding a version number, its text form and a version type code, with getters, setters and
 * a toString for logging.
 */
package com.bralavio.fullparent.Parent.Data;

public class PreviewPractiseRecyclePopData {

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

    /**
     * The log label reads SummerReviewSubjectSubmitData rather than this class name, and the ints
     * are printed inside quotes.
     */
    @Override
    public String toString() {
        return "SummerReviewSubjectSubmitData{" +
                "versionType='" + versionType + '\'' +
                ", version='" + version + '\'' +
                ", versionStr='" + versionStr + '\'' +
                '}';
    }
}
