/*
 * Carries one course order: ids, order number, money, times, teacher and course details, refund
 * status and child name, plus type and group codes. All fields are plain storage except isGroup,
 * which is kept as an int and read back as a boolean. The class implements Serializable, so an
 * order can be passed whole.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class OrderData implements Serializable {

    /**
     * Money, times and counts are Strings, so no arithmetic, currency or date check happens here;
     * callers that need numbers must parse them.
     */
    private String vipId;
    private String lessonServiceId;
    private String orderId;
    private String orderNo;
    private String orderMoney;
    private String orderTime;
    private String teacherName;
    private String courseName;
    private String grade;
    private String courseCount;
    private String startTime;
    private String endTime;
    private String refundStatus;
    private String childName;
    private int type;
    /**
     * Holds the raw int given to setIsGroup; only getIsGroup interprets it.
     */
    private int isGroup;
    private String teacherType;

    @Override
    public String toString() {
        // Prints isGroup as its raw int, so an order with isGroup set to 2 shows isGroup=2 even
        // though getIsGroup reports false for it.
        return "OrderData{" +
                "vipId='" + vipId + '\'' +
                ", lessonServiceId='" + lessonServiceId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", grade='" + grade + '\'' +
                ", courseCount='" + courseCount + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", refundStatus='" + refundStatus + '\'' +
                ", childName='" + childName + '\'' +
                ", type=" + type +
                ", isGroup=" + isGroup +
                ", teacherType='" + teacherType + '\'' +
                '}';
    }

    public String getChildName() {
        return childName;
    }

    public String getCourseCount() {
        return courseCount;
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

    public boolean getIsGroup() {
        // Returns true only for exactly 1: 1 gives true, while 0, 2 or -1 give false. The setter
        // takes an int and this getter returns a boolean, so the two do not form a matching bean
        // property.
        return 1 == isGroup;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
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

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setLessonServiceId(String lessonServiceId) {
        this.lessonServiceId = lessonServiceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
