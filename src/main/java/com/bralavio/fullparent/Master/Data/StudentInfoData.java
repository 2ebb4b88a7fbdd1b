/*
 * Describes one student as the app receives it: identity, class and school, service type and end
 * dates, parent details, sign-in and exit states, and per-subject homework detail. Static
 * constants name the integer service-type codes, the sex strings and four student-list filter
 * values, so fields can be compared against them. Several accessors are named differently from
 * their fields (getSubject, getClassInfo, getSubjectName): JSON keys follow the field names, while
 * code follows the accessor names. The class and its SubjectData entries are Serializable, so a
 * student can go through Java serialization with its subject list.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class StudentInfoData implements Serializable{
    // 服务类型 -1：未开启 0：未服务 1：家长版 2:学校版 999：无限年
    public static final int SERVICETYPE_CLOSE = -1;
    public static final int SERVICETYPE_NO = 0;
    public static final int SERVICETYPE_PARENT = 1;
    public static final int SERVICETYPE_SCHOOL = 2;
    /**
     * The codes skip 3; 4 and 5 are further values of the same serviceType field.
     */
    public static final int SERVICETYPE_PLAT = 4;
    public static final int SERVICETYPE_CUR = 5;
    /**
     * A check such as serviceType >= SERVICETYPE_PARENT matches 1, 2, 4, 5 and 999 alike, so
     * telling them apart needs exact comparison.
     */
    public static final int SERVICETYPE_LONG = 999;

    /**
     * Strings, not ints, to match the String sex field, so compare with equals rather than ==.
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";

    /**
     * The four list-filter values 1 to 4 reuse numbers that also appear among the service-type
     * codes, so a bare int does not show which set it belongs to.
     */
    public static final int CURRENT_CLASS_STUDENT = 1;

    // 除当前班级所有学生
    public static final int ALL_STUDENT_EXCEPT_CURRENT_CLASS = 2;

    public static final int ALL_STUDENT = 3;

    public static final int SERVICE_CLOSED_STUDENT = 4;

    /**
     * An int, so it is 0 when the key is absent.
     */
    private int homeworkStatus;


    /**
     * imgUrl : /uploads/studentUpload/2017-01-03/gzL7WQ13PnkzvTlW/fbd9442b6c0b4e508a5998d541682de4.png
     * grade : 七年级
     * serviceType : 1
     * unassignedSum :
     * classId : 729
     * className : 七年级下册
     * serviceEndTime : 2017-01-26
     * homeworkStatus :
     * parentName : null
     * parentRelationship : 0
     * image : /uploads/studentUpload/2017-01-03/gzL7WQ13PnkzvTlW/fbd9442b6c0b4e508a5998d541682de4.png
     * sex : 2
     * subjectHomeworkDetailList : []
     * checkedIn : 2(1：已签到，2：未签到)
     * exited : 0(0：正常，1：无服务)
     * shiBeiServiceEndTime : 2017-01-29
     * failMsg:未布置作业
     */

    private String childName;
    private String imgUrl;
    private String grade;
    /**
     * Compared against the SERVICETYPE_ constants above.
     */
    private int serviceType;
    /**
     * A single total; each SubjectData has its own unassignedSum, and nothing in this class adds
     * those up into this field.
     */
    private int unassignedSum;
    /**
     * Kept as a String though the sample shows a number, so compare ids with equals.
     */
    private String classId;
    private String className;
    private String phone;
    private String serviceEndTime;
    private String parentName;
    private String school;
    /**
     * A String here, holding a code such as 0 in the sample.
     */
    private String parentRelationship;
    /**
     * Separate from imgUrl with its own accessors, though the sample gives both the same path.
     */
    private String image;
    private String sex;
    private int checkedIn;
    private int exited;
    private String shiBeiServiceEndTime;
    /**
     * Nothing in this class derives it from the name; it stays null until setSortLetters is called
     * or the source supplies it.
     */
    private String sortLetters;//显示数据拼音的首字母
    /**
     * Three String fields on one declaration; class_info is reached through getClassInfo and
     * setClassInfo rather than accessors named after the field.
     */
    private String failMsg,derver,class_info;//class_info=所属班级
    /**
     * isVip is exposed as isVip() and setVip(boolean); select defaults to false and is not part of
     * the sample JSON.
     */
    private boolean select,isVip;//是否是vip学生
    private String vipId;//vip学生Id

    private String studentName;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Declared after their accessors; both default to null and are left out of toString.
     */
    private String schoolId,schoolName;

    /**
     * Reached through getSubject and setSubject, while the JSON key stays
     * subjectHomeworkDetailList because Gson binds by field name.
     */
    private List<SubjectData> subjectHomeworkDetailList;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getUnassignedSum() {
        return unassignedSum;
    }

    public void setUnassignedSum(int unassignedSum) {
        this.unassignedSum = unassignedSum;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getParentRelationship() {
        return parentRelationship;
    }

    public void setParentRelationship(String parentRelationship) {
        this.parentRelationship = parentRelationship;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<SubjectData> getSubject() {
        return subjectHomeworkDetailList;
    }

    public void setSubject(List<SubjectData> subjectHomeworkDetailList) {
        this.subjectHomeworkDetailList = subjectHomeworkDetailList;
    }

    public int getCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(int checkedIn) {
        this.checkedIn = checkedIn;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public int getExited() {
        return exited;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    public String getShiBeiServiceEndTime() {
        return shiBeiServiceEndTime;
    }

    public void setShiBeiServiceEndTime(String shiBeiServiceEndTime) {
        this.shiBeiServiceEndTime = shiBeiServiceEndTime;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public String getDerver() {
        return derver;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public String getClassInfo() {
        return class_info;
    }

    public void setClassInfo(String class_info) {
        this.class_info = class_info;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Prints most fields and wraps even the ints in quotes, e.g. serviceType='1'. class_info is
     * printed without quotes. Left out are unassignedSum, both end dates, failMsg, derver, select,
     * the VIP fields, the school id and name, studentName and the subject list.
     */
    @Override
    public String toString() {
        return "StudentInfoData{" +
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

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    /**
     * One subject's homework state within subjectHomeworkDetailList: name, unassigned count, a
     * status code with its message, and whether the subject is in service.
     */
    public class SubjectData implements Serializable {
        /**
         * unassignedSum : -1
         * subject : 语文
         * inServer : false
         */
        //未布置作业数量
        private int unassignedSum;
        // 科目名称
        private String subject;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        /**
         * Not in the sample above; status defaults to 0 and statusMsg to null when absent.
         */
        private int status;

        private String statusMsg;

        public boolean isInServer() {
            return inServer;
        }

        public void setInServer(boolean inServer) {
            this.inServer = inServer;
        }

        private boolean inServer;

        /**
         * May return -1, as the sample above shows, so it is not limited to counts of zero or
         * more.
         */
        public int getUnassignedSum() {
            return unassignedSum;
        }

        public void setUnassignedSum(int unassignedSum) {
            this.unassignedSum = unassignedSum;
        }

        /**
         * Named for the subject name but reads the subject field, which is the key the JSON uses.
         */
        public String getSubjectName() {
            return subject;
        }

        public void setSubjectName(String subjectName) {
            this.subject = subjectName;
        }
    }

}
