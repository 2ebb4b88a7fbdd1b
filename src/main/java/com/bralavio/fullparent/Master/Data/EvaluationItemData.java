/*
 * Plain holder of one evaluation choice with a getter and setter per field; it keeps no rule
 * between fields, so any combination, such as a subject without a grade, is stored as given.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * What the teacher has chosen for an evaluation: grade, subject, textbook version and its type,
 * term and unit. Empty strings mean not chosen.
 */
public class EvaluationItemData {
    /**
     * The string fields start as null, not empty, until their setters run, so "not chosen" can
     * appear as either null or an empty string.
     */
    private String grade;
    private String subject;
    private String version;
    /**
     * type starts at 0 when never set.
     */
    private int type;
    private String term;
    private String unit;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "EvaluationItemData{" +
                "grade='" + grade + '\'' +
                ", subject='" + subject + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                ", term='" + term + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
