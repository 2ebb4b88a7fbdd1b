/*
 * Holds a subject string paired with an integer version as a mutable, Serializable bean; setters
 * fill it field by field, and toString prints both values for logging.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class SubjectVersion implements Serializable {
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
        return "SubjectVersion{" +
                "subject='" + subject + '\'' +
                ", version=" + version +
                '}';
    }
}
