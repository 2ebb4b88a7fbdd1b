/*
 * Holds a record of per-subject counts plus a creation time, an id string and a date string, all
 * as unvalidated strings behind getters and setters. It shares its count fields with
 * SyncExerciseHistoryData but carries printingId and wrongDate in place of a begin and end date.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class TargetExerciseHistoryData implements Serializable {

    private String chineseCount;
    private String createTime;
    private String englishCount;
    private String mathCount;
    /**
     * Read only through getPrintingId; it is not part of the toString output.
     */
    private String printingId;
    private String wrongDate;

    public String getChineseCount() {
        return chineseCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEnglishCount() {
        return englishCount;
    }

    public String getMathCount() {
        return mathCount;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getWrongDate() {
        return wrongDate;
    }

    public void setChineseCount(String chineseCount) {
        this.chineseCount = chineseCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnglishCount(String englishCount) {
        this.englishCount = englishCount;
    }

    public void setMathCount(String mathCount) {
        this.mathCount = mathCount;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setWrongDate(String wrongDate) {
        this.wrongDate = wrongDate;
    }

    /**
     * Leaves every field null until setters run.
     */
    public TargetExerciseHistoryData() {

    }

    /**
     * Lists the three counts, createTime and wrongDate, each inside single quotes, so a null shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "SyncExerciseHistoryData{" +
                "chineseCount='" + chineseCount + '\'' +
                ", mathCount='" + mathCount + '\'' +
                ", englishCount='" + englishCount + '\'' +
                ", createTime='" + createTime + '\'' +
                ", wrongDate='" + wrongDate + '\'' +
                '}';
    }
}
