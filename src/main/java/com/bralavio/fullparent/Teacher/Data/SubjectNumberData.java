/*
 * Holds one subject's name with two counts, wrongNum and compositionNum, and a selected flag, all
 * set through setters with no checks; the counts start at 0, the name at null and selected at
 * false.
 */
package com.bralavio.fullparent.Teacher.Data;

public class SubjectNumberData {

    private String subjectName;

    private int wrongNum;

    private int compositionNum;

    private boolean selected;

    public int getCompositionNum() {
        return compositionNum;
    }

    public void setCompositionNum(int compositionNum) {
        this.compositionNum = compositionNum;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
