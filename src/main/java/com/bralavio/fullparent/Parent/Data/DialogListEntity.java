/*
 * Holds an entity name, a school string and an int level for use as a dialog list row.
 */
package com.bralavio.fullparent.Parent.Data;

public class DialogListEntity {

    private String entityName;
    /**
     * Initialised at construction so getEntitySchool returns a non-null string until a setter
     * replaces it.
     */
    private String entitySchool = "";//学校
    /**
     * Stays 0 until setLevel is called.
     */
    private int level;

    /**
     * Only entityName is printed, so school and level never appear in this string.
     */
    @Override
    public String toString() {
        return "entityName=" + entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntitySchool() {
        return entitySchool;
    }

    public int getLevel() {
        return level;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntitySchool(String entitySchool) {
        this.entitySchool = entitySchool;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
