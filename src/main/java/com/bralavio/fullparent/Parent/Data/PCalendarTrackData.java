/*
 * Records what happened on one calendar day: id, vipId, thatDay and type as Strings, plus five
 * activity flags kept as ints. Setters take any int, but each has-getter returns true only when
 * the stored value is exactly 1. So 0, 2 or -1 all read as false, and so does a flag never set,
 * since it stays at 0. toString prints the raw ints rather than the booleans.
 */
package com.bralavio.fullparent.Parent.Data;

public class PCalendarTrackData {

    private String id;
    private String vipId;
    private String thatDay;
    private String type;
    /**
     * Raw flag value as set; only 1 counts as true in the matching getter.
     */
    private int hasHomeWork;
    private int hasLessonGroup ;
    private int hasOneTwoOne;
    private int hasProblem ;
    private int hasReport;

    public PCalendarTrackData() {
    }

    /**
     * Prints the stored ints, so a flag of 2 shows as 2 here even though its getter returns false.
     */
    @Override
    public String toString() {
        return "id:"+id+",vipId:"+vipId+",thatDay:"+thatDay+",type:"+type+",hasHomeWork:"+hasHomeWork
                +",hasProblem:"+hasProblem+",hasOneTwoOne:"+hasOneTwoOne+",hasLessonGroup:"+hasLessonGroup;
    }

    /**
     * Example: setHasHomeWork(1) makes this return true, while setHasHomeWork(2) makes it return
     * false.
     */
    public boolean getHasHomeWork() {
        return hasHomeWork==1;
    }

    public boolean getHasLessonGroup() {
        return hasLessonGroup==1;
    }

    public boolean getHasOneTwoOne() {
        return hasOneTwoOne==1;
    }

    public boolean getHasProblem() {
        return hasProblem==1;
    }

    public boolean getHasReport() {
        return hasReport==1;
    }

    public String getId() {
        return id;
    }

    public String getThatDay() {
        return thatDay;
    }

    public String getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    /**
     * Takes an int even though the getter returns a boolean; pass 1 for true and any other value
     * reads as false.
     */
    public void setHasHomeWork(int hasHomeWork) {
        this.hasHomeWork = hasHomeWork;
    }

    public void setHasLessonGroup(int hasLessonGroup) {
        this.hasLessonGroup = hasLessonGroup;
    }

    public void setHasOneTwoOne(int hasOneTwoOne) {
        this.hasOneTwoOne = hasOneTwoOne;
    }

    public void setHasProblem(int hasProblem) {
        this.hasProblem = hasProblem;
    }

    public void setHasReport(int hasReport) {
        this.hasReport = hasReport;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThatDay(String thatDay) {
        this.thatDay = thatDay;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

}
