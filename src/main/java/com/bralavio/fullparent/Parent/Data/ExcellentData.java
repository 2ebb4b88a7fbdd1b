/*
 * Carries one unit entry: an int type code, a first and a second unit id and name, an object
 * string, a subject and a selection flag, all as plain fields with getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class ExcellentData {
    /**
     * TYPE_1 to TYPE_3 are the named values declared for the type field, but setType stores any
     * int without checking it against them. An unset type stays 0, which matches none of the
     * three.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    private String object;
    private String unitId;
    private String unitName;
    private int type;
    private String secondUnitId;
    private String secondUnitName;

    /**
     * select starts false and changes only through setSelect; no other method in this class reads
     * or sets it.
     */
    private boolean select;
    private String subject;

    public String getObject() {
        return object;
    }

    public String getSecondUnitId() {
        return secondUnitId;
    }

    public String getSecondUnitName() {
        return secondUnitName;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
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

    public void setObject(String object) {
        this.object = object;
    }

    public void setSecondUnitId(String secondUnitId) {
        this.secondUnitId = secondUnitId;
    }

    public void setSecondUnitName(String secondUnitName) {
        this.secondUnitName = secondUnitName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
