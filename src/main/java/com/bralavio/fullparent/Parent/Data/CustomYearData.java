/*
 * Pairs a year label with its id string, with the year stored as text rather than a number.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomYearData {
    private String year;
    private String yearTermtrainId;

    public String getYear() {
        return year;
    }

    public String getYearTermtrainId() {
        return yearTermtrainId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearTermtrainId(String yearTermtrainId) {
        this.yearTermtrainId = yearTermtrainId;
    }
}
