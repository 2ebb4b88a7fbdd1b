/*
 * Carries a file name, a PDF path, a subject and an isclass flag, and implements Serializable so
 * the whole object can be written to or read from a Java object stream; each field is a String or
 * boolean set by a plain setter.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.io.Serializable;

public class TeacherPrintData implements Serializable {
    private String fileName;
    private String pdfPath;
    private String subject;
    private boolean isclass;


    public String getFileName() {
        return fileName;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isIsclass() {
        return isclass;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsclass(boolean isclass) {
        this.isclass = isclass;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
