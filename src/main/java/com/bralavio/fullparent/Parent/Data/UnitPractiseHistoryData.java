/*
 * Records one unit practice history entry: unit name and id, an integer version and semester, and
 * a creation time string. It is Serializable with a no-argument constructor and unchecked
 * accessors, and toString lists all five fields.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public  class UnitPractiseHistoryData implements Serializable{

    private String unitName;
    private String unitId;
    private int version;
    /**
     * semester and version are primitive ints and read 0 when unset; no range is checked.
     */
    private int semester;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public int getSemester() {
        return semester;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getVersion() {
        return version;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
    /**
     * Leaves the strings null and the ints 0 until setters run.
     */
    public UnitPractiseHistoryData() {

    }

    @Override
    public String toString() {
        return "UnitPractiseHistoryData{" +
                "unitName='" + unitName + '\'' +
                ", unitId='" + unitId + '\'' +
                ", version=" + version +
                ", semester=" + semester +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
