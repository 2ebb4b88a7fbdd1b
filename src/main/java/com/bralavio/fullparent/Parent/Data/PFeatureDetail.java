/*
 * Holds one named feature with its total count, wrong count and a percentage, each set and read as
 * given; nothing here derives the percentage from the two counts. toString returns only the name,
 * so lists of these print by name.
 */
package com.bralavio.fullparent.Parent.Data;

public class PFeatureDetail {
    private String name;
    private int percentage;
    private int totalCount;
    private int wrongCount;

    public String getName() {
        return name;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    @Override
    public String toString() {
        return name;
    }
}
