/*
 * Holds one record of per-subject counts for Chinese, English and math, together with a creation
 * time and a begin and end date, all kept as strings. Values go in and out only through plain
 * setters and getters with no checks. Nulls, empty text and non-numeric text pass through
 * unchanged, and toString joins every field for logging.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class SyncExerciseHistoryData implements Serializable {

    /**
     * The counts are strings, not numbers, so a caller that sums or compares them must parse them
     * first and decide how to treat null or empty text.
     */
    private String chineseCount;
    private String createTime;
    private String englishCount;
    private String mathCount;
    private String synchronousTrainingBeginDate;
    private String synchronousTrainingEndDate;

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

    public String getSynchronousTrainingBeginDate() {
        return synchronousTrainingBeginDate;
    }

    public String getSynchronousTrainingEndDate() {
        return synchronousTrainingEndDate;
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

    public void setSynchronousTrainingBeginDate(String synchronousTrainingBeginDate) {
        this.synchronousTrainingBeginDate = synchronousTrainingBeginDate;
    }

    public void setSynchronousTrainingEndDate(String synchronousTrainingEndDate) {
        this.synchronousTrainingEndDate = synchronousTrainingEndDate;
    }

    /**
     * Leaves every field null until setters run.
     */
    public SyncExerciseHistoryData() {

    }

    /**
     * Prints the counts in Chinese, math, English order rather than in declaration order. Each
     * value sits inside single quotes, so a null field reads as 'null' and looks the same as the
     * text "null".
     */
    @Override
    public String toString() {
        return "SyncExerciseHistoryData{" +
                "chineseCount='" + chineseCount + '\'' +
                ", mathCount='" + mathCount + '\'' +
                ", englishCount='" + englishCount + '\'' +
                ", createTime='" + createTime + '\'' +
                ", synchronousTrainingBeginDate='" + synchronousTrainingBeginDate + '\'' +
                ", synchronousTrainingEndDate='" + synchronousTrainingEndDate + '\'' +
                '}';
    }
}
