/*
 * Describes one holiday setting: its start and end dates as strings, two ids, a limit message and
 * year, an effect flag, a set state and a holiday type. The public constants give the codes that
 * setState and type are meant to be compared with, but the class only stores the ints and never
 * checks them against those constants. Dates stay as strings, so any parsing or ordering of
 * startDate and endDate has to happen in the caller.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterHolidayData {
    //假期设置状态 1－未设置 2－已设置
    public static final int HOLIDAY_UN_SET=1;
    public static final int HOLIDAY_HAS_SET=2;
    //假期类型 1-元旦，2-五一，3-七月，4-十一
    public static final int HOLIDAY_1_1=1;
    public static final int HOLIDAY_5_1=2;
    public static final int HOLIDAY_7_1=3;
    public static final int HOLIDAY_10_1=4;
    private String endDate;
    private String id;
    /**
     * Int flag rather than boolean; isEffect and setState are separate fields, and setting one
     * never changes the other.
     */
    private int isEffect;
    private String libId;
    private String limitMsg;
    private String limitYear;
    private int setState;
    private String startDate;
    private int type;

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public int getIsEffect() {
        return isEffect;
    }

    public String getLibId() {
        return libId;
    }

    public String getLimitMsg() {
        return limitMsg;
    }

    public String getLimitYear() {
        return limitYear;
    }

    public int getSetState() {
        return setState;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsEffect(int isEffect) {
        this.isEffect = isEffect;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setLimitMsg(String limitMsg) {
        this.limitMsg = limitMsg;
    }

    public void setLimitYear(String limitYear) {
        this.limitYear = limitYear;
    }

    public void setSetState(int setState) {
        this.setState = setState;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // All nine instance fields appear, with type and setState printed as raw numeric codes
        // rather than constant names.
        return "MasterHolidayData{" +
                "libId='" + libId + '\'' +
                ", id='" + id + '\'' +
                ", type=" + type +
                ", endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", limitMsg='" + limitMsg + '\'' +
                ", limitYear='" + limitYear + '\'' +
                ", setState=" + setState +
                ", isEffect=" + isEffect +
                '}';
    }
}
