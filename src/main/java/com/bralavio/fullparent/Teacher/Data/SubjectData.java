/*
 * Pairs a subject name with a selection flag; the constructor sets the name, and select stays
 * false until setSelect changes it.
 */
package com.bralavio.fullparent.Teacher.Data;

public class SubjectData {
    private String subjectName;
    private boolean select;

    public SubjectData(String name){
        this.subjectName = name;
    }

    public boolean isSelect() {
        return select;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
