/*
 * Holds one teacher's statistics: accuracy, attendance rate, a ban time, counts of correct, wrong
 * and picture items, points, teacher number, school, name and photo. Every getter returns its
 * field unchanged, with no derived values or checks.
 */
package com.bralavio.fullparent.Master.Data;

public class LineTeacherData {
    /**
     * Both rates are kept as text exactly as received, so any formatting stays as it is and
     * arithmetic needs parsing first.
     */
    private String accuracy;
    private String attendanceRate;
    private int    banTime;
    /**
     * Correct and wrong counts are stored on their own; no total is kept, and they are not checked
     * against picCount.
     */
    private int    correctCount;
    private int    integration;
    private String name;
    private int    picCount;
    private String school;
    private int    teacherNum;
    /**
     * Photo path returned as stored, with no host prefix added, unlike other data classes here.
     */
    private String tphoto;
    private int    wrongCount;

    public String getAccuracy() {
        return accuracy;
    }

    public String getAttendanceRate() {
        return attendanceRate;
    }

    public int getBanTime() {
        return banTime;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getIntegration() {
        return integration;
    }

    public String getName() {
        return name;
    }

    public int getPicCount() {
        return picCount;
    }

    public String getSchool() {
        return school;
    }

    public int getTeacherNum() {
        return teacherNum;
    }

    public String getTphoto() {
        return tphoto;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy=accuracy;
    }

    public void setAttendanceRate(String attendanceRate) {
        this.attendanceRate=attendanceRate;
    }

    public void setBanTime(int banTime) {
        this.banTime=banTime;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount=correctCount;
    }

    public void setIntegration(int integration) {
        this.integration=integration;
    }

    public void setName(String name) {
        this.name=name;
    }

    public void setPicCount(int picCount) {
        this.picCount=picCount;
    }

    public void setSchool(String school) {
        this.school=school;
    }

    public void setTeacherNum(int teacherNum) {
        this.teacherNum=teacherNum;
    }

    public void setTphoto(String tphoto) {
        this.tphoto=tphoto;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount=wrongCount;
    }
}
