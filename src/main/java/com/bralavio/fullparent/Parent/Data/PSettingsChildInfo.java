/*
 * Holds one child's profile as a plain serializable bean, with each field in a private field
 * behind a getter and setter. No method touches another field or checks its input. Two int flags,
 * isMain and hasBook, are stored as numbers but read back as booleans, while the other int codes
 * come back raw. toString prints a subset of the fields as text.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class PSettingsChildInfo implements Serializable{
    private String imgUrl;//孩子头像imgUrl
    private String vipId;
    private String childName;
    private String sex;// 性别
    private String parentName;// 家长姓名
    private String phone;// 家长手机
    private String courseName;
    private String grade;
    private String school;
    private String derver;
    /**
     * Stored as a long, not a String like most other fields; the class does no date conversion, so
     * the value and unit are whatever the setter was given.
     */
    private long commuEndDate;
    /**
     * Kept as the raw int; getIsMain turns it into a boolean that is true only for 1.
     */
    private int isMain;
    private String parentRole;
    private String leagueName;
    private String libId;
    /**
     * Uses the same int-to-boolean scheme as isMain: getHasBook is true only when this holds 1.
     */
    private int hasBook;
    private int childType;
    private String family;
    private int schoolState;
    /**
     * Read and written through getSchoolID and setSchoolID, whose names differ in case from this
     * field.
     */
    private String schoolId;
    private String studyPlan;
    private String qrCodeImg;
    private int derverType;
    private long zybEndDate;
    private int isZybService;

    /**
     * Appends a fixed subset of fields in a fixed order; isMain, hasBook, childType, family,
     * studyPlan, qrCodeImg, derverType, zybEndDate and isZybService never appear. The labels for
     * childName, vipId, parentName and courseName carry no colon, so with childName A the text
     * starts childNameA,imgUrl:. Null String fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("childName");
        sb.append(childName);
        sb.append(",imgUrl:");
        sb.append(imgUrl);
        sb.append(",vipId");
        sb.append(vipId);
        sb.append(",sex:");
        sb.append(sex);
        sb.append(",parentName");
        sb.append(parentName);
        sb.append(",phone:");
        sb.append(phone);
        sb.append(",courseName");
        sb.append(courseName);
        sb.append(",grade:");
        sb.append(grade);
        sb.append(",school:");
        sb.append(school);
        sb.append(",derver:");
        sb.append(derver);
        sb.append(",commuEndDate:");
        sb.append(commuEndDate);
        sb.append(",parentRole:");
        sb.append(parentRole);
        sb.append(",leagueName:");
        sb.append(leagueName);
        sb.append(",libId:");
        sb.append(libId);
        sb.append(",schoolState:");
        sb.append(schoolState);
        sb.append(",schoolId:");
        sb.append(schoolId);
        return sb.toString();
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDerver() {
        return derver;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public long getCommuEndDate() {
        return commuEndDate;
    }

    public void setCommuEndDate(long commuEndDate) {
        this.commuEndDate = commuEndDate;
    }

    /**
     * Derived from the int flag rather than returned raw: 1 gives true, while 0, 2 or any other
     * value gives false. A stored 2 therefore cannot be told apart from 0 here.
     */
    public boolean getIsMain() {
        return isMain == 1;
    }

    /**
     * Takes the int the flag is stored as, not the boolean that getIsMain returns.
     */
    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getParentRole() {
        return parentRole;
    }

    public void setParentRole(String parentRole) {
        this.parentRole = parentRole;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    /**
     * True only when hasBook is exactly 1; for example, setHasBook(2) leads to false.
     */
    public boolean getHasBook() {
        return hasBook == 1;
    }

    public void setHasBook(int hasBook) {
        this.hasBook = hasBook;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public int getSchoolState() {
        return schoolState;
    }

    public void setSchoolState(int schoolState) {
        this.schoolState = schoolState;
    }

    public String getSchoolID() {
        return schoolId;
    }

    public void setSchoolID(String schoolID) {
        this.schoolId = schoolID;
    }

    public String getStudyPlan() {
        return studyPlan;
    }

    public void setStudyPlan(String studyPlan) {
        this.studyPlan = studyPlan;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public int getDerverType() {
        return derverType;
    }

    public void setDerverType(int derverType) {
        this.derverType = derverType;
    }

    public long getZybEndDate() {
        return zybEndDate;
    }

    public void setZybEndDate(long zybEndDate) {
        this.zybEndDate = zybEndDate;
    }

    /**
     * Returned as the raw int, unlike isMain and hasBook, which are turned into booleans.
     */
    public int getIsZybService() {
        return isZybService;
    }

    public void setIsZybService(int isZybService) {
        this.isZybService = isZybService;
    }
}
