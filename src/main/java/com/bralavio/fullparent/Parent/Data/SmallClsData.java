/*
 * Holds one small-class service record for a child: course and class identifiers, teacher details,
 * study counts, plan status, grade, service dates, class time, an amount and the child's vipId.
 * Most values stay as the strings or ints provided, while teacherLabels and modelList stay as raw
 * Gson JsonElement trees that callers must inspect themselves. Nothing here converts, validates or
 * relates one field to another, so any derived figure is left to callers.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class SmallClsData {
    /**
     * An int code that defaults to 0 when never set; this class defines no meaning for its values.
     */
    private int bizType; // 业务渠道
    private String courseId; // 课程id
    private String courseName; // 课程名称
    /**
     * The class id and the service id are separate strings, and nothing here ties one to the
     * other.
     */
    private String lessonGroupId; // 班级id
    private String lessonServiceId; // 服务Id
    private String groupName; // 班级信息
    /**
     * An int flag rather than a boolean, defaulting to 0 until set; getIsChangeGroup returns the
     * raw int.
     */
    private int isChangeGroup; // 是否可换班级
    private String childName; // 孩子姓名
    private String childImg; // 孩子照片
    private String teacherId; // 老师id
    private String teacherName; // 老师姓名
    private String teacherImg; // 老师照片
    private String teacherSex; // 老师性别
    private String masterName; // 教学主管
    private String teacherLever; // 等级
    /**
     * A JsonElement, so it may arrive as an array, object, primitive or JsonNull; check its kind
     * before iterating.
     */
    private JsonElement teacherLabels; // 老师标签
    /**
     * The planned total and the effective count are stored separately with no ratio or remainder
     * computed. For example, 12 planned and 9 studied leaves the caller to derive the 3 remaining.
     */
    private int studyPlanCount; // 班级课程安排总次数
    private int studyCount; // 有效学习次数
    /**
     * An int code that defaults to 0 until set.
     */
    private int planStatus; // 计划状态
    private String grade; // 年级
    /**
     * Start and end times are plain strings, and no ordering between them is checked.
     */
    private String startTime; // 服务开始时间
    private String endTime; // 服务结束时间
    /**
     * The class time is a string kept separately from the service start and end times.
     */
    private String attendClassTime; // 上课时间
    /**
     * Handled like teacherLabels: a raw JsonElement that stays null until set.
     */
    private JsonElement modelList; // 同模课程
    /**
     * The service state is kept as text, unlike planStatus, which is an int code.
     */
    private String lever; // 服务状态
    /**
     * The amount is a String, so arithmetic needs parsing first, and its decimal format is
     * whatever was stored.
     */
    private String orderAmount; // 可用金额
    private String vipId; // 孩子id

    public String getAttendClassTime() {
        return attendClassTime;
    }

    public int getBizType() {
        return bizType;
    }

    public String getChildImg() {
        return childImg;
    }

    public String getChildName() {
        return childName;
    }

    public String getCourseId() {
        return courseId;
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

    public String getGroupName() {
        return groupName;
    }

    public int getIsChangeGroup() {
        return isChangeGroup;
    }

    public String getLessonGroupId() {
        return lessonGroupId;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    public String getLever() {
        return lever;
    }

    public String getMasterName() {
        return masterName;
    }

    public JsonElement getModelList() {
        return modelList;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public int getStudyPlanCount() {
        return studyPlanCount;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public JsonElement getTeacherLabels() {
        return teacherLabels;
    }

    public String getTeacherLever() {
        return teacherLever;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherSex() {
        return teacherSex;
    }

    public String getVipId() {
        return vipId;
    }

    public void setAttendClassTime(String attendClassTime) {
        this.attendClassTime = attendClassTime;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsChangeGroup(int isChangeGroup) {
        this.isChangeGroup = isChangeGroup;
    }

    public void setLessonGroupId(String lessonGroupId) {
        this.lessonGroupId = lessonGroupId;
    }

    public void setLessonServiceId(String lessonServiceId) {
        this.lessonServiceId = lessonServiceId;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setModelList(JsonElement modelList) {
        this.modelList = modelList;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public void setStudyPlanCount(int studyPlanCount) {
        this.studyPlanCount = studyPlanCount;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public void setTeacherLabels(JsonElement teacherLabels) {
        this.teacherLabels = teacherLabels;
    }

    public void setTeacherLever(String teacherLever) {
        this.teacherLever = teacherLever;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherSex(String teacherSex) {
        this.teacherSex = teacherSex;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Lists all 27 fields, in an order that differs from the declarations. JsonElement fields
        // print as their JSON text and unset strings print as null.
        return "SmallClsData{" +
                "bizType=" + bizType +
                ", vipId='" + vipId + '\'' +
                ", lessonServiceId='" + lessonServiceId + '\'' +
                ", lessonGroupId='" + lessonGroupId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", isChangeGroup=" + isChangeGroup +
                ", childName='" + childName + '\'' +
                ", childImg='" + childImg + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherImg='" + teacherImg + '\'' +
                ", teacherSex='" + teacherSex + '\'' +
                ", masterName='" + masterName + '\'' +
                ", teacherLever='" + teacherLever + '\'' +
                ", teacherLabels=" + teacherLabels +
                ", studyPlanCount=" + studyPlanCount +
                ", studyCount=" + studyCount +
                ", planStatus=" + planStatus +
                ", courseName='" + courseName + '\'' +
                ", grade='" + grade + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", attendClassTime='" + attendClassTime + '\'' +
                ", modelList=" + modelList +
                ", lever='" + lever + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                '}';
    }
}
