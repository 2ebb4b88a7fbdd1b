/*
 * Holds one payment row: the lesson-service id, a name, the course name, grade, and start and end
 * times as text, plus the pay state and the amount. The fields are plain values with accessors and
 * no checks.
 */
package com.bralavio.fullparent.Parent.Data;

public class PPayrInfoData {
    private String lessonServiceId;
    private String realName;
    /**
     * Stays 0 until set, and 0 reads as already paid.
     */
    private int payTimes;//已支付0 待支付1
    private String courseName;
    private String startTime;
    private String endTime;
    /**
     * The amount is a double, so cents are binary approximations; for example, 0.1 + 0.2 gives
     * 0.30000000000000004, so sums need rounding before display.
     */
    private double payMoney;
    private String grade;

    /**
     * Prints grade before payMoney, and a whole amount keeps its decimal point, so 100 prints as
     * payMoney:100.0.
     */
    @Override
    public String toString() {
        return "lessonServiceId:"+lessonServiceId+"realName:"+realName+"payTimes:"+payTimes+"courseName:"+courseName+"startTime:"+startTime+"endTime:"+endTime+"grade:"+grade+"payMoney:"+payMoney;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public int getPayTimes() {
        return payTimes;
    }

    public String getRealName() {
        return realName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setLessonServiceId(String lessonServiceId) {
        this.lessonServiceId = lessonServiceId;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTimes(int payTimes) {
        this.payTimes = payTimes;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
