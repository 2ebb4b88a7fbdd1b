/*
 * Pairs a student's vipId and name with a select flag that starts false and is changed only
 * through setSelect.
 */
package com.bralavio.fullparent.Master.Data;

public class TrainStudentData {
    private String vipId;
    private String childName;
    private boolean select=false;

    public String getChildName() {
        return childName;
    }

    public String getVipId() {
        return vipId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Leaves out the select flag, so two entries that differ only in selection print the same.
        return "TrainStudentData{" +
                "vipId='" + vipId + '\'' +
                ", childName='" + childName + '\'' +
                '}';
    }
}
