/*
 * Holds one teacher record together with the list of classes attached to it, as a plain
 * getter/setter bean with no logic of its own. Each getter returns its field as stored, so unset
 * object fields read as null and unset ints as zero. The int constants name the two teacher-query
 * scopes and the four status codes, so callers can compare against names instead of raw numbers.
 * The outer class implements Serializable.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class MasterTeacherData implements Serializable {

    //课查询范围：0：当前班级老师
    //            1：除当前班级外所有老师
    public static final int CURRENT_CLASS_TEACHER = 0;
    public static final int ALL_TEACHER_EXCEPT_CURRENT_CLASS = 1;

    /**
     * Classes linked to this teacher, read and written through getList and setList. It stays null
     * until set, so callers must guard before iterating. setList stores the caller's list
     * reference, so later changes to that list show through here.
     */
    private List<ClassData> classInfoList;

    /**
     * Per-class summary inside a teacher record: ids, name, a default marker and head counts. It
     * is a non-static inner class, so each instance is tied to an enclosing MasterTeacherData.
     */
    public class ClassData {
        private String classId;
        private String className;
        /**
         * Kept as an int flag rather than a boolean. This class gives no meaning to any particular
         * value.
         */
        private int isDefault;
        /**
         * Starts as an empty string rather than null, so getLeagueName returns a non-null value
         * until a caller sets null explicitly.
         */
        private String leagueName = "";
        /**
         * The accessors use different names from the fields: studentNum is read and written
         * through getStudentSum and setStudentSum, and teacherNum through getTeacherSum and
         * setTeacherSum.
         */
        private int studentNum;
        private int teacherNum;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public int getStudentSum() {
            return studentNum;
        }

        public int getTeacherSum() {
            return teacherNum;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public void setStudentSum(int studentNum) {
            this.studentNum = studentNum;
        }

        public void setTeacherSum(int teacherNum) {
            this.teacherNum = teacherNum;
        }

    }

    private int checkedIn;
    private String classId;
    private int classSum;
    private String curatorName;

    private String imgUrl;

    private List<String> teacherTypeList;
    private String libId;
    private String libName;
    private String phone;
    private String sortLetters;
    private int status; //1：待注册 2:待审核 3：审核未通过 4：审核通过
    private List<String> subjectList;

    /**
     * The teacher's id. The field below it is read and written through getName and setName.
     */
    private String teacherId;
    private String teacherName;

    public int getCheckedIn() {
        return checkedIn;
    }

    public String getClassId() {
        return classId;
    }

    public int getClassSum() {
        return classSum;
    }

    public String getCuratorName() {
        return curatorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLibId() {
        return libId;
    }

    public String getLibName() {
        return libName;
    }

    public List<ClassData> getList() {
        return classInfoList;
    }

    public String getName() {
        return teacherName;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the whole subject list, not a single subject. It is null until setSubject is called.
     */
    public List<String> getSubject() {
        return subjectList;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return curatorName;
    }

    public List<String> getTeacherTypeList() {
        return teacherTypeList;
    }

    public void setCheckedIn(int checkedIn) {
        this.checkedIn = checkedIn;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassSum(int classSum) {
        this.classSum = classSum;
    }

    public void setCuratorName(String curatorName) {
        this.curatorName = curatorName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public void setList(List<ClassData> list) {
        this.classInfoList = list;
    }

    public void setName(String name) {
        this.teacherName = name;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(List<String> subject) {
        this.subjectList = subject;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.curatorName = teacherName;
    }

    public void setTeacherTypeList(List<String> teacherTypeList) {
        this.teacherTypeList = teacherTypeList;
    }

    /**
     * Named values for the status field, matching the codes noted on it. A new object holds status
     * 0, which matches none of them until setStatus is called.
     */
    public static final int TEACHER_STATUS_UNRIGSTER = 1;
    public static final int TEACHER_STATUS_CHECKING = 2;
    public static final int TEACHER_STATUS_FAILED = 3;
    public static final int TEACHER_STATUS_SUCCESS = 4;

    /**
     * Summarises only curator name, library name, library id, phone and status. Classes, subjects,
     * types and teacher ids are left out of the output.
     */
    @Override
    public String toString() {
        return "MasterTeacherData{" +
                "curatorName='" + curatorName + '\'' +
                ", libName='" + libName + '\'' +
                ", libId='" + libId + '\'' +
                ", phone='" + phone + '\'' +
                ", status=" + status +
                '}';
    }
}
