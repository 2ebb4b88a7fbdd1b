/*
 * Holds one label: its name, an int active value and a separate boolean selected flag; neither
 * setter changes the other field.
 */
package com.bralavio.fullparent.Parent.Data;

public class CourseAssessmentLableDetailData {

    private String labelName;
    private int active;
    /**
     * Starts false and is left out of toString, so printed output does not show it.
     */
    private boolean selected;

    @Override
    public String toString() {
        return "CourseAssessmentLableDetailData{" +
                "labelName='" + labelName + '\'' +
                ", active=" + active +
                '}';
    }

    public int getActive() {
        return active;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
