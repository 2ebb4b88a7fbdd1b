/*
 * Carries one teacher's profile and status as flat string fields plus one raw JSON element for
 * labels, with getters and setters that store and return values untouched. Flags and counts such
 * as working state, free time, feedback count and sex are strings whose coded values sit beside
 * each field. Callers therefore compare text rather than numbers. toString concatenates every
 * field for debug output.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class TeacherData implements Serializable {

    private String teacherId;//老师id

    private String teacherType;

    private String teacherName;//老师昵称
    private String teacherImg;//老师头像
    /**
     * Compare with string equality, e.g. "1".equals(getIsWorking()); any other text, null
     * included, matches neither coded state. The same holds for isFreeTime and sex.
     */
    private String isWorking;//[0-未工作，1-正在工作]
    private String isFreeTime;//[0-不空闲，1-空闲]
    private String studentCount;//完成作业学生数量
    /**
     * Any value above 0 counts here, but as a string it must be parsed before that test, and
     * Integer.parseInt throws on null or empty text.
     */
    private String homeworkFeedbackCount;//[0-未有学生反馈，>0-有学生反馈]
    private String libraryName;//学校名称
    private String schoolAge;//教龄
    private String numClasses;
    private String sex;//1-女，0-男
    private String subjectName;//科目
    /**
     * Kept as a Gson JsonElement, so the labels stay an unconverted tree. It may be an array, an
     * object, a primitive, JsonNull or Java null, so readers check which one before calling
     * getAsJsonArray or similar.
     */
    private JsonElement teacherLabels;
    private String parentsPraise;//家长表扬数
    private String phone;

    /**
     * Joins labels and values with no separator between fields, e.g. teacherId: 7teacherType:
     * 2..., so the result suits reading, not parsing. teacherLabels prints as JSON text through
     * JsonElement.toString.
     */
    @Override
    public String toString() {
        return "teacherId: " + teacherId + "teacherType: " + teacherType + "teacherName: " + teacherName + "teacherImg: " + teacherImg + "isWorking: " + isWorking +
                "isFreeTime: " + isFreeTime + "studentCount: " + studentCount + "homeworkFeedbackCount: " + homeworkFeedbackCount + "libraryName: " + libraryName +
                "schoolAge: " + schoolAge + "numClasses: " + numClasses + "sex: " + sex + "subjectName: " + subjectName +
                "teacherLabels: " + teacherLabels + "parentsPraise: " + parentsPraise + "phone: " + phone;

    }


    public String getHomeworkFeedbackCount() {
        return homeworkFeedbackCount;
    }

    public String getIsFreeTime() {
        return isFreeTime;
    }

    public String getIsWorking() {
        return isWorking;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getNumClasses() {
        return numClasses;
    }

    public String getParentsPraise() {
        return parentsPraise;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchoolAge() {
        return schoolAge;
    }

    public String getSex() {
        return sex;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    /**
     * Returns the stored element itself, so changes made through a mutable JsonArray or JsonObject
     * obtained here show up in this object.
     */
    public JsonElement getTeacherLabels() {
        return teacherLabels;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setHomeworkFeedbackCount(String homeworkFeedbackCount) {
        this.homeworkFeedbackCount = homeworkFeedbackCount;
    }

    public void setIsFreeTime(String isFreeTime) {
        this.isFreeTime = isFreeTime;
    }

    public void setIsWorking(String isWorking) {
        this.isWorking = isWorking;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public void setNumClasses(String numClasses) {
        this.numClasses = numClasses;
    }

    public void setParentsPraise(String parentsPraise) {
        this.parentsPraise = parentsPraise;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchoolAge(String schoolAge) {
        this.schoolAge = schoolAge;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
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

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }
}
