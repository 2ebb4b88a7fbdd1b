/*
 * Holds one bill record: a month string set at construction, an amount change, a creation time, a
 * record name and a day time. getMouth and setMouth read and write yyyymm, and getData and setData
 * read and write dayTime.
 */
package com.bralavio.fullparent.Parent.Data;

public class BillData {

    private String yyyymm;
    private double changeMoney;
    private String createTime;
    private String recordName;
    private String dayTime;

    /**
     * This is the only constructor; every other field starts as null or 0.0.
     */
    public BillData(String yyyymm) {
        this.yyyymm = yyyymm;
    }

    public double getChangeMoney() {
        return changeMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getData(){
        return dayTime;
    }

    public String getMouth() {
        return yyyymm;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setChangeMoney(double changeMoney) {
        this.changeMoney = changeMoney;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setData(String data){
        this.dayTime = data;
    }
    public void setMouth(String yyyymm) {
        this.yyyymm = yyyymm;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }
}
