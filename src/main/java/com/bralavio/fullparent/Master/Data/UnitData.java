/*
 * Serializable unit entry with an id, a name and a selection flag. Being Serializable, it can be
 * put whole into a Bundle or Intent as a Serializable extra.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class UnitData implements Serializable {
    private String unitId;
    private String unitName;
    /**
     * Defaults to false and changes only through setSelect.
     */
    private boolean select;

    @Override
    public String toString() {
        // Prints id and name only, not the select flag.
        return "UnitData{" +
                "unitId='" + unitId + '\'' +
                ", unitName='" + unitName + '\'' +
                '}';
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
