/*
 * Groups a list of UnitReportListData units under one version type, given as a type code and a
 * display name, with a select flag stored beside them. The flag is only held here; nothing in this
 * class ties it to the list or clears it on other groups.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class UnitReportVersionListData {

    private String type;
    private String typeName;
    private boolean select;
    private List<UnitReportListData> unitVersionTypeDTOList;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<UnitReportListData> getUnitVersionTypeDTOList() {
        return unitVersionTypeDTOList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitVersionTypeDTOList(
        List<UnitReportListData> unitVersionTypeDTOList) {
        this.unitVersionTypeDTOList = unitVersionTypeDTOList;
    }

    @Override
    public String toString() {
        // Elements of the list print in Object's default class-name-and-hash form, since
        // UnitReportListData declares no toString.
        return "UnitReportVersionListData{" +
            "type='" + type + '\'' +
            ", typeName='" + typeName + '\'' +
            ", unitVersionTypeDTOList=" + unitVersionTypeDTOList +
            ", select=" + select +
            '}';
    }
}
