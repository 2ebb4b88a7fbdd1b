/*
 * Pairs a subject string with an int version as a plain mutable bean with no validation; both
 * start null or 0 until set, and toString prints them for logging.
 */
package com.bralavio.fullparent.Parent.Data;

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
        return "SummerReviewSubjectSubmitData{" +
                "subject='" + subject + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
