/*
 * Holds one lesson-service order record for a parent's view: the child, the teacher, the course
 * schedule, progress counts, and the state of change-teacher, change-time and other apply
 * requests. Every field is a plain private value behind a getter and setter pair. There is no
 * validation or derived logic, so whatever is set is exactly what is read back. The int status
 * codes stay 0 until set. The two JsonElement fields keep nested data as raw Gson trees that
 * callers must read themselves. toString prints all 32 fields, in an order that differs from the
 * declarations.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class POneData {

    private String lessonServiceId; //订单id
    private int bizType;

    /**
     * Left unset, this stays 0, which reads as the not-started state; nothing here limits it to
     * the values 0 through 3.
     */
    private int planStatus;//状态 0未开始,1已上课 ,2上课中,3签到中
    private String vipId; //微课老师
    private String courseId;//正在上课课程id
    private String childName;
    private String childImg;
    private String teacherId;
    private String teacherName;
    private String teacherImg;
    private String teacherSex;
    private String masterName;
    private String teacherLever;
    private String teacherType;
    /**
     * Kept as an untyped JSON tree, so it may be an array, an object, a primitive or null; this
     * class does not fix its shape.
     */
    private JsonElement teacherLabels;

    /**
     * Both counters are plain ints with no relation kept between them; for example, a remaining
     * count below zero is stored as given.
     */
    private int studyPlanCount; //正在上课 剩余课数
    private int studyCount;  //正在上课 已上课时
    private String courseName; //周课名称
    private String grade; //年级
    /**
     * Times are free-form strings and no format is checked, so comparing or sorting them needs
     * parsing by the caller.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String attendClassTime;//已上课时
    private String requestAttendClassTime;//申请的时间
    /**
     * Like teacherLabels, this is a raw JSON tree whose content is not checked here.
     */
    private JsonElement modelList; //新增、已处理、回访

    //是否向后台请求换老师
    // 0:未申请;1已申请
    private int isRequestChangeTeacher;

    //对应课程类型 0,直播;1在线视频;2在线文档;3语音;4直播+在线视频;5直播+在线文档;9结业;10,其他
    private int courseType;

    //对应产品等级1,2,3,4,5,6,7,8,9,10
    private String lever;

    //是否请求更换上课时间
    private int isRequestChangeClassTime;

    //订单价格
    private String orderAmount;

   //申请状态0未申请,1申请中,2申请成功,3申请失败
    private int applyStatus;

    //申请理由
    private String applyReason;

    //未申请或申请失败原因
    private String reason;

    /**
     * A null String prints as 'null' inside the quotes, exactly as the text null would, and the
     * JsonElement fields print as their JSON text; the int applyStatus is also quoted, so a value
     * of 2 gives applyStatus='2'.
     */
    @Override
    public String toString() {
        return "POneData{" +
                "bizType=" + bizType +
                ", vipId='" + vipId + '\'' +
                ", lessonServiceId='" + lessonServiceId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", childName='" + childName + '\'' +
                ", childImg='" + childImg + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherImg='" + teacherImg + '\'' +
                ", teacherSex='" + teacherSex + '\'' +
                ", masterName='" + masterName + '\'' +
                ", teacherLever='" + teacherLever + '\'' +
                ", teacherType='" + teacherType + '\'' +
                ", teacherLabels=" + teacherLabels +
                ", studyPlanCount=" + studyPlanCount +
                ", studyCount=" + studyCount +
                ", planStatus=" + planStatus +
                ", courseType=" + courseType +
                ", isRequestChangeClassTime=" + isRequestChangeClassTime +
                ", isRequestChangeTeacher=" + isRequestChangeTeacher +
                ", courseName='" + courseName + '\'' +
                ", grade='" + grade + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", attendClassTime='" + attendClassTime + '\'' +
                ", requestAttendClassTime='" + requestAttendClassTime + '\'' +
                ", modelList=" + modelList +
                ", lever='" + lever + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", applyStatus='" + applyStatus + '\'' +
                ", applyReason='" + applyReason + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }

    public String getApplyReason() {
        return applyReason;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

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

    /**
     * Returns the raw code, which is 0 both when the course is live and when the value was never
     * set, since 0 is the int default.
     */
    public int getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGrade() {
        return grade;
    }

    public int getIsRequestChangeClassTime() {
        return isRequestChangeClassTime;
    }

    public int getIsRequestChangeTeacher() {
        return isRequestChangeTeacher;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    /**
     * The level is a String, so compareTo orders it by characters and "10" sorts before "9"; parse
     * it to int before any numeric comparison.
     */
    public String getLever() {
        return lever;
    }

    public String getMasterName() {
        return masterName;
    }

    /**
     * Returns the stored tree itself, so adding to it through JsonArray or JsonObject methods
     * changes this object's state too.
     */
    public JsonElement getModelList() {
        return modelList;
    }

    /**
     * The amount stays text, so any arithmetic needs the caller to parse it, and a null or
     * non-numeric value will fail that parse.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getRequestAttendClassTime() {
        return requestAttendClassTime;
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

    public String getTeacherType() {
        return teacherType;
    }

    public String getVipId() {
        return vipId;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * Stores any int: a value outside 0 to 3 is kept unchanged, and no related field such as
     * reason or applyReason is cleared or updated with it.
     */
    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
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

    /**
     * There is no check against the listed codes, so the unlisted 6 to 8 are stored as readily as
     * 0 to 5, 9 or 10.
     */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIsRequestChangeClassTime(int isRequestChangeClassTime) {
        this.isRequestChangeClassTime = isRequestChangeClassTime;
    }

    public void setIsRequestChangeTeacher(int isRequestChangeTeacher) {
        this.isRequestChangeTeacher = isRequestChangeTeacher;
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

    /**
     * Keeps the caller's tree by reference, not a copy, so the caller's later edits to it show up
     * here.
     */
    public void setModelList(JsonElement modelList) {
        this.modelList = modelList;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequestAttendClassTime(String requestAttendClassTime) {
        this.requestAttendClassTime = requestAttendClassTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    /**
     * Does not touch studyCount; if both counts change, each needs its own setter call.
     */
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

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
