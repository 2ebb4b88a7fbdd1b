/*
 * Holds a subject, an int version and its string form versionStr as a plain mutable bean; every
 * field starts null or 0 until set, and the two version fields are set independently of each
 * other.
 */
package com.bralavio.fullparent.Parent.Data;

public class SummerReviewRecyclePopData {
    private String subject;
    private int version;
    private String versionStr;

    public String getSubject() {
        return subject;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    @Override
    public String toString() {
        return "SummerReviewSubjectSubmitData{" +
                "subject='" + subject + '\'' +
                ", version='" + version + '\'' +
                ", versionStr='" + versionStr + '\'' +
                '}';
    }
}
