/*
 * Holds a subject name paired with an integer version, filled and read through plain setters and
 * getters, with a toString for logging.
 */
package com.bralavio.fullparent.Master.Data;

public class SummerReviewSubjectSubmitData {
    private String subject;
    private int version;

    public String getSubject() {
        return subject;
    }

    public int getVersion() {
        return version;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The int version is printed inside single quotes like the string field, so subject "math"
        // with version 3 prints as version='3'.
        return "SummerReviewSubjectSubmitData{" +
                "subject='" + subject + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

}
