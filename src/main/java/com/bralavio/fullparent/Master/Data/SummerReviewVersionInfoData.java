/*
 * Holds a subject with its version kept in two forms, an int and a separate string. Both are
 * filled and read through plain setters and getters.
 */
package com.bralavio.fullparent.Master.Data;

public class SummerReviewVersionInfoData {
    private String subject;
    private int version;
    /**
     * versionStr is set on its own, and nothing here keeps it in step with version, so callers
     * must set both.
     */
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
        // Quotes subject and versionStr but prints the int version bare.
        return "SummerReviewVersionInfoData{" +
                "subject='" + subject + '\'' +
                ", version=" + version +
                ", versionStr='" + versionStr + '\'' +
                '}';
    }
}
