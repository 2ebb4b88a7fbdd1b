/*
 * Carries the profile and service summary of a master account: school identity, contact details,
 * counts of students, teachers and pending items, service codes, and lists of cards and sub-items.
 * It is a plain bean with no logic. Several accessors use names that differ from their fields:
 * callers see libId, orgName, studentNum and teacherNum, while the fields are schoolId,
 * masterName, studentSum and teacherSum. toString prints a fixed subset for logging.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

@SuppressWarnings("all")
public class MasterUserInfo {

    /**
     * Named service tiers 1 to 4. This class never compares any field against them, so callers
     * decide which int field they apply to.
     */
    public static final int YX_SERVICE = 1;
    public static final int VIP_SERVICE = 2;
    public static final int KING_SERVICE = 3;
    public static final int SCHOOL_SERVICE = 4;

    private int auditNum;
    /**
     * Cards as MasterCoinData entries. The list is null until set, and setCardList stores the
     * caller's reference.
     */
    private List<MasterCoinData> cardList;
    /**
     * Both end-sign values are kept as raw strings. This class parses neither, so the date format
     * is left to whoever writes and reads them.
     */
    private String endSignTime;
    private String endSignTimeIgnore;
    private String imgUrl;
    private int libService;
    private int noActiveNum;
    private String phone;
    private String photo;
    /**
     * Exposed as getLibId and setLibId, and printed as libId in toString.
     */
    private String schoolId;
    private String schoolName;
    /**
     * Exposed as getOrgName and setOrgName, and printed as orgName.
     */
    private String masterName;
    private int serviceStatus;
    private int serviceType;
    /**
     * Exposed as getStudentNum and setStudentNum. teacherSum below is exposed the same way, as
     * getTeacherNum and setTeacherNum.
     */
    private int studentSum;
    private List<MasterSubData> subList;
    private int teacherSum;
    private int type;

    public int getAuditNum() {
        return auditNum;
    }

    public List<MasterCoinData> getCardList() {
        return cardList;
    }

    public String getEndSignTime() {
        return endSignTime;
    }

    public String getEndSignTimeIgnore() {
        return endSignTimeIgnore;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLibId() {
        return schoolId;
    }

    public int getLibService() {
        return libService;
    }

    public int getNoActiveNum() {
        return noActiveNum;
    }

    public String getOrgName() {
        return masterName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getStudentNum() {
        return studentSum;
    }

    public List<MasterSubData> getSubList() {
        return subList;
    }

    public int getTeacherNum() {
        return teacherSum;
    }

    public int getType() {
        return type;
    }

    public void setAuditNum(int auditNum) {
        this.auditNum = auditNum;
    }

    public void setCardList(List<MasterCoinData> cardList) {
        this.cardList = cardList;
    }

    public void setEndSignTime(String endSignTime) {
        this.endSignTime = endSignTime;
    }

    public void setEndSignTimeIgnore(String endSignTimeIgnore) {
        this.endSignTimeIgnore = endSignTimeIgnore;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLibId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setLibService(int libService) {
        this.libService = libService;
    }

    public void setNoActiveNum(int noActiveNum) {
        this.noActiveNum = noActiveNum;
    }

    public void setOrgName(String masterName) {
        this.masterName = masterName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStudentNum(int studentSum) {
        this.studentSum = studentSum;
    }

    public void setSubList(List<MasterSubData> subList) {
        this.subList = subList;
    }

    public void setTeacherNum(int teacherSum) {
        this.teacherSum = teacherSum;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints the scalar fields under their accessor names (libId, orgName, studentNum, teacherNum)
     * rather than their field names. imgUrl, type, cardList and subList are left out.
     */
    @Override
    public String toString() {
        return "MasterUserInfo{" +
                "photo='" + photo + '\'' +
                ", libId='" + schoolId + '\'' +
                ", orgName='" + masterName + '\'' +
                ", phone='" + phone + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", endSignTimeIgnore='" + endSignTimeIgnore + '\'' +
                ", endSignTime='" + endSignTime + '\'' +
                ", studentNum=" + studentSum +
                ", teacherNum=" + teacherSum +
                ", libService=" + libService +
                ", serviceType=" + serviceType +
                ", serviceStatus=" + serviceStatus +
                ", auditNum=" + auditNum +
                ", noActiveNum=" + noActiveNum +
                '}';
    }
}
