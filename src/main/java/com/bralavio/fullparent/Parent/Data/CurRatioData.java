/*
 * Carries a value, a level name and an average value, all held as strings with plain getters and
 * setters and no parsing.
 */
package com.bralavio.fullparent.Parent.Data;

public class CurRatioData {
    /**
     * Kept as text, so any numeric use has to parse it first.
     */
    private String avgVal;
    private String levelName;
    private String val;

    /**
     * Lists val first, then levelName, then avgVal, which is not the field declaration order.
     */
    @Override
    public String toString() {
        return "CurRatioData{" +
                "val='" + val + '\'' +
                ", levelName='" + levelName + '\'' +
                ", avgVal='" + avgVal + '\'' +
                '}';
    }

    public String getAvgVal() {
        return avgVal;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getVal() {
        return val;
    }

    public void setAvgVal(String avgVal) {
        this.avgVal = avgVal;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
