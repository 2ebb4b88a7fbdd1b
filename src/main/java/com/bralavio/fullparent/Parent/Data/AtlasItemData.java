/*
 * Serializable holder for one entry's grade, subject, version name and integer knowledgeVersion,
 * filled through setters after the implicit no-argument constructor.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class AtlasItemData implements Serializable {

    private String grade;
    /**
     * Stored as an int, so an unset value reads as 0 and toString prints it unquoted, while the
     * string fields print inside quotes and appear as 'null' when unset.
     */
    private int knowledgeVersion;
    private String subject;
    private String versionName;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getKnowledgeVersion() {
        return knowledgeVersion;
    }

    public void setKnowledgeVersion(int knowledgeVersion) {
        this.knowledgeVersion = knowledgeVersion;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "AtlasItemData{" +
                "grade='" + grade + '\'' +
                ", knowledgeVersion=" + knowledgeVersion +
                ", subject='" + subject + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
