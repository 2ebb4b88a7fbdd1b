/*
 * Holds one student's identity, class, parent contact, service status, homework and attendance
 * flags, and per-subject entries, plus the flag select and the strings failMsg and sortLetters.
 * Integer and string constants give named values for scope, sex and service type, but the fields
 * accept any value, and the accessors store and return values as given. Per-subject entries use
 * the inner SubjectData class, whose instances are tied to an enclosing instance of this class.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class HomeworkSubmitStudentInfoData implements Serializable {
    /**
     * Three scope values, 1 to 3. No field in this class stores them; they are shared values
     * referenced by name.
     */
    public static final int ALL_STUDENT = 3;//全部学生
    public static final int ALL_STUDENT_EXCEPT_CURRENT_CLASS = 2;//除去当前班级的学生
    public static final int CURRENT_CLASS_STUDENT = 1;//当前班级的学生

    private String childName;//学生名字
    private String imgUrl;//头像
    private String grade;//年级
    private String classId;//班级id
    private String className;//班级中文名
    private String phone;//电话号码
    private String parentName;//家长姓名
    private String school;//学校
    private String parentRelationship;//父母关系
    private String image;
    private String vipId;

    private String serviceEndTime;//满分托管时间
    private String class_info;//班级信息
    /**
     * Meant to hold one of the SERVICETYPE_ values below, which range from -1 up to 999. Any other
     * int is stored as given.
     */
    private int serviceType;//满分托管身份
    private int homeworkStatus;//是否布置作业
    private int selectSubject;//所选科目
    private int checkedIn;//出勤
    private int exited;//是否离职
    /**
     * sex is a String matched against SEX_MALE and SEX_FEMALE, so compare with
     * SEX_MALE.equals(sex); == on strings compares references, and an int 1 never matches.
     */
    private String sex;//1为男 2为女
    private int unassignedSum;//未安排班级学生数
    private String derver;//老版SERVICETYPE

    /**
     * A plain boolean with no constant set that defaults to false; it is left out of toString.
     */
    private boolean select;
    private List<SubjectData> subject;
    private String failMsg;
    private String sortLetters;    //首字母
    public static final String SEX_MALE = "1";//男
    public static final String SEX_FEMALE = "2";//女


    public static final int SERVICETYPE_CLOSE = -1;
    public static final int SERVICETYPE_NO = 0;
    public static final int SERVICETYPE_PARENT = 1;//家长
    public static final int SERVICETYPE_SCHOOL = 2;//校管家

    public static final int SERVICETYPE_CUR = 5;//过期
    public static final int SERVICETYPE_LONG = 999;//长期
    /**
     * SERVICETYPE_PLAT and SERVICE_CLOSED_STUDENT share the value 4, so a serviceType of 4 matches
     * both in a comparison. A switch cannot carry case labels for both, because that would be a
     * duplicate label.
     */
    public static final int SERVICETYPE_PLAT = 4;

    public static final int SERVICE_CLOSED_STUDENT = 4;//校管家 停课 也是离职

    public int getCheckedIn() {
        return checkedIn;
    }

    public String getChildName() {
        return childName;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * The accessor name ClassInfo differs from the field name class_info. Tools that read fields
     * see class_info, while bean-style tools that read getters see a property classInfo.
     */
    public String getClassInfo() {
        return class_info;
    }

    public String getClassName() {
        return className;
    }

    public String getDerver() {
        return derver;
    }

    public int getExited() {
        return exited;
    }

    public String getFailMsg() {
        return failMsg;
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

    public int getSelectSubject() {
        return selectSubject;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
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

    public String getStudentName() {
        return studentName;
    }

    public List<SubjectData> getSubject() {
        return subject;
    }

    public int getUnassignedSum() {
        return unassignedSum;
    }

    public String getVipId() {
        return vipId;
    }

    public boolean isSelect() {
        return select;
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

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setExited(int exited) {
        this.exited = exited;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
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

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectSubject(int selectSubject) {
        this.selectSubject = selectSubject;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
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

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubject(List<SubjectData> subject) {
        this.subject = subject;
    }

    public void setUnassignedSum(int unassignedSum) {
        this.unassignedSum = unassignedSum;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    /**
     * Declared after the accessors, but it is an ordinary field like the others. It is separate
     * from childName, and getStudentName returns only this one, so a record carrying just
     * childName gives null here.
     */
    private String studentName;//学生名字
    @Override
    public String toString() {
        // Prints under the label StudentInfoData, not this class's name, and omits vipId,
        // studentName, serviceEndTime, derver, unassignedSum, select, subject and failMsg. Int
        // fields such as serviceType print inside quotes, e.g. serviceType='999', while class_info
        // and selectSubject print bare.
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
                ", selectSubject=" + selectSubject +
                '}';
    }

    /**
     * A non-static inner class: each instance keeps a hidden reference to an enclosing
     * HomeworkSubmitStudentInfoData and must be created as outer.new SubjectData(). Serializing
     * one also serializes that enclosing object.
     */
    public class SubjectData implements Serializable{
        /**
         statusMsg	string	错误信息	是	错误信息
         subjectName	string	是	科目名称
         unassignedSum	int	1	是	未安排班级个数
         */
        private int status;
        /**
         * A per-subject count kept apart from the outer unassignedSum; setting one does not change
         * the other.
         */
        private int unassignedSum;
        private String statusMsg;
        private String subjectName;

        public int getStatus() {
            return status;
        }

        public int getUnassignedSum() {
            return unassignedSum;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setUnassignedSum(int unassignedSum) {
            this.unassignedSum = unassignedSum;
        }
    }
}
