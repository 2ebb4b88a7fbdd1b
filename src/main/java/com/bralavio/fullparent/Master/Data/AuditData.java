/*
 * Carries one record that is waiting for audit, either a student or a teacher, as a serializable
 * bean whose fields are set and read one at a time. The type field tells which kind the record is,
 * matched against TYPE_STUDENT and TYPE_TEACHER. The class itself never checks that the filled
 * fields fit that type, so student-only fields such as childName or parentPhone may be null on a
 * teacher record, and the reverse. Implementing Serializable lets the whole record be passed
 * through Java serialization.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class AuditData implements Serializable{

    /**
     * TYPE_STUDENT and TYPE_TEACHER are the values expected in type. The plain int field accepts
     * any other number too, and a type that was never set is 0, which reads as a student.
     */
    public static final int TYPE_STUDENT=0;
    public static final int TYPE_TEACHER=1;

    private String vipId;
    private String name;
    private String imgUrl;
    private String phone;
    /**
     * Defaults to 0 when never set, so a missing count cannot be told apart from a real zero.
     */
    private int classSum;
    private String school;
    private String grade;
    private String subject;
    private String parentPhone;
    private String teacherId;
    private String childName;
    private String sex;
    /**
     * The setter keeps the caller's list and the getter hands back that same reference, so a
     * change made through either is seen by both.
     */
    private List<String> teacherTypeList;
    private int type;
    /**
     * Kept as text exactly as stored. Sorting or comparing records by time must parse it first.
     */
    private String createTime;

    public String getChildName() {
        return childName;
    }

    public int getClassSum() {
        return classSum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public String getSex() {
        return sex;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public List<String> getTeacherTypeList() {
        return teacherTypeList;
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

    public void setClassSum(int classSum) {
        this.classSum = classSum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherTypeList(List<String> teacherTypeList) {
        this.teacherTypeList = teacherTypeList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
