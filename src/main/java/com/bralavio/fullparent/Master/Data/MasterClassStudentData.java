/*
 * Describes one student in a class: child and parent details, school, grade, class membership,
 * homework, check-in and exit states, a vip id and a sortLetters key for ordering. It implements
 * Serializable, and every field is a String or an int, so Java's default serialization can write
 * the whole record as one value. Values come in only through setters and leave through getters.
 * toString prints each field except vipId, for logging.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class MasterClassStudentData implements Serializable{
    private String childName;
    private String imgUrl;
    private String grade;
    private int serviceType;
    private String classId;
    private String className;
    private String phone;
    private int homeworkStatus;
    private String parentName;
    private String school;
    private String parentRelationship;
    /**
     * Kept apart from imgUrl; the two are independent fields, and neither getter falls back to the
     * other when its own value is null.
     */
    private String image;
    private String sex;
    private int checkedIn;
    private int exited;
    private String vipId;
    /**
     * Held as a plain string; nothing in this class derives it from childName, so whoever builds
     * the record must set it before any sorting relies on it.
     */
    private String sortLetters;

    /**
     * The accessors drop the underscore (getClassInfo and setClassInfo), so renaming the field
     * means keeping both accessors in step with it.
     */
    private String class_info;


    public int getCheckedIn() {
        return checkedIn;
    }

    public String getChildName() {
        return childName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassInfo() {
        return class_info;
    }

    public String getClassName() {
        return className;
    }

    public int getExited() {
        return exited;
    }

    public String getGrade() {
        return grade;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public String getImage() {
        return image;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentRelationship() {
        return parentRelationship;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getSex() {
        return sex;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getVipId() {
        return vipId;
    }

    public void setCheckedIn(int checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassInfo(String class_info) {
        this.class_info = class_info;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentRelationship(String parentRelationship) {
        this.parentRelationship = parentRelationship;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Int fields such as serviceType, homeworkStatus, checkedIn and exited are wrapped in
        // quotes like the strings, and vipId is the only field left out of the text.
        return "MasterClassStudentData{" +
                "childName='" + childName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", grade='" + grade + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", phone='" + phone + '\'' +
                ", homeworkStatus='" + homeworkStatus + '\'' +
                ", parentName='" + parentName + '\'' +
                ", school='" + school + '\'' +
                ", parentRelationship='" + parentRelationship + '\'' +
                ", image='" + image + '\'' +
                ", sex='" + sex + '\'' +
                ", checkedIn='" + checkedIn + '\'' +
                ", exited='" + exited + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", class_info=" + class_info +
                '}';
    }



}
