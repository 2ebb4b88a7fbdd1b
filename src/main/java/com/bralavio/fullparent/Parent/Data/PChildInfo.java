/*
 * Holds one child's profile as a plain mutable bean. It carries identity and display fields, study
 * counters, service flags and end values, and several nested lists. Most accessors pass values
 * through unchanged, but a few convert. The int flags isBindMaster and isMain read back as
 * booleans, sex is tested by isBoy, and the QR code path gets a fixed host prefix. Two lists are
 * created on first read, so their getters never return null. Because the class implements
 * Serializable, default Java serialization writes every field, so the element types of the nested
 * lists must be serializable as well for that to succeed.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PChildInfo implements Serializable {

    private String vipId;

    private String childName;

    private String imgUrl;

    private String sex;

    private String grade;

    private String school;

    private int studyDayCount;

    private int knowledgePointCount;

    private int wrongQuestionCount;

    private int type;

    private List<ServiceData> serviceList;

    private List<SubjectBookData> subjectBookList;

    private String startTime;

    private String endTime;

    private int firstType;

    private int weekType;

    private int medalCount;

    private int serverType;

    private List<ServiceDetail> serverList;

    private String derver;

    private String masterId;

    /**
     * Holds only the path part, because getQrCodeImg prepends the host. If a full URL is stored
     * here, the host ends up in the result twice.
     */
    private String qrCodeImg;

    /**
     * Selection flag that is read by isSelect and written by setSelect; no other method in this
     * class changes it.
     */
    private boolean isSelect;

    private String longitude;

    private String latitude;

    private String easemobName;

    /**
     * isZybService, isLessonService and isGroupService are returned as raw ints, unlike
     * isBindMaster and isMain, so callers must compare the numbers themselves.
     */
    private int isZybService;

    private int isLessonService;

    private int isGroupService;

    /**
     * getIsBindMaster turns this into a boolean that is true only for exactly 1. Any other number,
     * such as 0, 2 or -1, reads as false.
     */
    private int isBindMaster;

    /**
     * Turned into a boolean by getIsMain with the same rule: only 1 is true.
     */
    private int isMain;

    private long zybEndDate;

    private long commuEndDate;

    private int childType;

    private List<ChildData> list;

    private List<Integer> zybServiceList;
    private int semester;

    /**
     * Starts as an empty list, so a fresh object returns non-null from the getter. After
     * setSubjectVersionList(null), however, the getter returns null, because unlike getServiceList
     * it does not recreate the list.
     */
    private List<SubjectVersion> subjectVersionList = new ArrayList<>();

    private String object;
    private String roleName;
    private String subject;

    /**
     * Creates and stores an empty list when the field is null, so the result is never null. Items
     * a caller adds go into this object's own list and stay there. After setServiceList(null), the
     * next call installs a fresh empty list.
     */
    public List<ServiceData> getServiceList() {
        if (serviceList == null) {
            serviceList = new ArrayList<>();
        }

        return serviceList;
    }

    /**
     * Uses the same lazy creation as getServiceList, so setSubjectBookList(null) is undone by the
     * next read.
     */
    public List<SubjectBookData> getSubjectBookList() {
        if (subjectBookList == null) {
            subjectBookList = new ArrayList<>();
        }

        return subjectBookList;
    }

    public String getChildName() {
        return childName;
    }

    public int getChildType() {
        return childType;
    }

    public long getCommuEndDate() {
        return commuEndDate;
    }

    public String getDerver() {
        return derver;
    }

    public String getEasemobName() {
        return easemobName;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFirstType() {
        return firstType;
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Example: a stored 1 returns true, while a stored 0 or 2 returns false.
     */
    public boolean getIsBindMaster() {
        return isBindMaster == 1 ? true : false;
    }

    public int getIsGroupService() {
        return isGroupService;
    }

    public int getIsLessonService() {
        return isLessonService;
    }

    public boolean getIsMain() {
        return isMain == 1 ? true : false;
    }

    public int getIsZybService() {
        return isZybService;
    }

    public int getKnowledgePointCount() {
        return knowledgePointCount;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Returned as stored with no lazy creation, so this list may be null. The same holds for
     * getServerList and getZybServiceList.
     */
    public List<ChildData> getList() {
        return list;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMasterId() {
        return masterId;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public String getObject() {
        return object;
    }

    /**
     * Joins the fixed host prefix to the stored path with no separator in between, so the stored
     * path must begin with its own slash. For example, "/a.png" produces the prefix plus "/a.png".
     * A null path produces the prefix followed by the text "null".
     */
    public String getQrCodeImg() {
        return "https://img.cdn.example" + qrCodeImg;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSchool() {
        return school;
    }

    public int getSemester() {
        return semester;
    }

    public List<ServiceDetail> getServerList() {
        return serverList;
    }

    public int getServerType() {
        return serverType;
    }

    public String getSex() {
        return sex;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStudyDayCount() {
        return studyDayCount;
    }

    public String getSubject() {
        return subject;
    }

    public List<SubjectVersion> getSubjectVersionList() {
        return subjectVersionList;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public int getWeekType() {
        return weekType;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public long getZybEndDate() {
        return zybEndDate;
    }

    public List<Integer> getZybServiceList() {
        return zybServiceList;
    }

    /**
     * True only when sex is exactly the string "1". A null, empty or any other value gives false.
     */
    public boolean isBoy() {
        return !TextUtils.isEmpty(sex) && "1".equals(sex);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setCommuEndDate(long commuEndDate) {
        this.commuEndDate = commuEndDate;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Takes an int while getIsBindMaster returns a boolean, so copying a value back requires
     * converting true to 1 and false to 0.
     */
    public void setIsBindMaster(int isBindMaster) {
        this.isBindMaster = isBindMaster;
    }

    public void setIsGroupService(int isGroupService) {
        this.isGroupService = isGroupService;
    }

    public void setIsLessonService(int isLessonService) {
        this.isLessonService = isLessonService;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setIsZybService(int isZybService) {
        this.isZybService = isZybService;
    }

    public void setKnowledgePointCount(int knowledgePointCount) {
        this.knowledgePointCount = knowledgePointCount;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setList(List<ChildData> list) {
        this.list = list;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setServerList(List<ServiceDetail> serverList) {
        this.serverList = serverList;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    /**
     * Passing null here is allowed, because the next getServiceList call replaces the null with an
     * empty list.
     */
    public void setServiceList(List<ServiceData> serviceList) {
        this.serviceList = serviceList;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStudyDayCount(int studyDayCount) {
        this.studyDayCount = studyDayCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectBookList(List<SubjectBookData> subjectBookList) {
        this.subjectBookList = subjectBookList;
    }

    public void setSubjectVersionList(List<SubjectVersion> subjectVersionList) {
        this.subjectVersionList = subjectVersionList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setWeekType(int weekType) {
        this.weekType = weekType;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public void setZybEndDate(long zybEndDate) {
        this.zybEndDate = zybEndDate;
    }

    public void setZybServiceList(List<Integer> zybServiceList) {
        this.zybServiceList = zybServiceList;
    }

    /**
     * Leaves out object, roleName and subject, and prints qrCodeImg as the raw stored path,
     * without the host prefix.
     */
    @Override
    public String toString() {
        return "PChildInfo{" +
                "vipId='" + vipId + '\'' +
                ", childName='" + childName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", sex='" + sex + '\'' +
                ", grade='" + grade + '\'' +
                ", school='" + school + '\'' +
                ", studyDayCount=" + studyDayCount +
                ", knowledgePointCount=" + knowledgePointCount +
                ", wrongQuestionCount=" + wrongQuestionCount +
                ", type=" + type +
                ", serviceList=" + serviceList +
                ", subjectBookList=" + subjectBookList +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", firstType=" + firstType +
                ", weekType=" + weekType +
                ", medalCount=" + medalCount +
                ", serverType=" + serverType +
                ", serverList=" + serverList +
                ", derver='" + derver + '\'' +
                ", masterId='" + masterId + '\'' +
                ", qrCodeImg='" + qrCodeImg + '\'' +
                ", isSelect=" + isSelect +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", easemobName='" + easemobName + '\'' +
                ", isZybService=" + isZybService +
                ", isLessonService=" + isLessonService +
                ", isGroupService=" + isGroupService +
                ", isBindMaster=" + isBindMaster +
                ", isMain=" + isMain +
                ", zybEndDate=" + zybEndDate +
                ", commuEndDate=" + commuEndDate +
                ", childType=" + childType +
                ", list=" + list +
                ", zybServiceList=" + zybServiceList +
                ", semester=" + semester +
                ", subjectVersionList=" + subjectVersionList +
                '}';
    }
}
