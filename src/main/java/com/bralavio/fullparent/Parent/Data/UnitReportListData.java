/*
 * Describes one unit in a report list: a sort id, a name, an update time kept as raw text, and a
 * flag that tells whether a report exists for the unit.
 */
package com.bralavio.fullparent.Parent.Data;

public class UnitReportListData {

    private String knowHowDetailsSortId;
    private String name;
    private String updateTime;
    /**
     * Defaults to false, so a unit whose flag was never set reads as having no report.
     */
    private boolean existUnitReport;

    public String getKnowHowDetailsSortId() {
        return knowHowDetailsSortId;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isExistUnitReport() {
        return existUnitReport;
    }


    public void setExistUnitReport(boolean existUnitReport) {
        this.existUnitReport = existUnitReport;
    }

    public void setKnowHowDetailsSortId(String knowHowDetailsSortId) {
        this.knowHowDetailsSortId = knowHowDetailsSortId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
