/*
 * Holds a teacher's registration state for one library: name, library id and name, a status code,
 * subjects, and a list of type codes. It implements Serializable, so it can be written with Java
 * serialization when its lists are serializable. Two groups of constants give fixed codes, and
 * nothing in this class checks values against them.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class LibTeacherStatusData implements Serializable {


    /**
     * Three fixed mode codes (2, 10, 15); this class never compares anything against them.
     */
    public static final int TEACHER_MOUDE_MANAGER=2;
    public static final int TEACHER_MOUDE_ORGAN=10;
    public static final int TEACHER_MOUDE_LINE=15;


    /**
     * 1: 未注册
     * 2: 审核中
     * 3: 已驳回
     * 4：可以登录
     */
    public static final int TEACHER_STATUS_UNRIGSTER=1;
    /**
     * The setter accepts any int, so status can hold values outside 1 to 4.
     */
    public static final int TEACHER_STATUS_CHECKING=2;
    public static final int TEACHER_STATUS_FAILED=3;
    public static final int TEACHER_STATUS_SUCCESS=4;


    private String teacherName;
    private String libName;
    private String libId;
    private int status;
    /**
     * Stored and returned as the same list reference, so changes made through the getter's result
     * show up in this object.
     */
    private List<String> subjectList;
    /**
     * Codes that callers may compare with the mode constants; nothing here enforces that.
     */
    private List<Integer> typeList;

    public String getLibId() {
        return libId;
    }

    public String getLibName() {
        return libName;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getSubjectList() {
        return subjectList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public List<Integer> getTypeList() {
        return typeList;
    }

    public void setLibId(String libId) {
        this.libId=libId;
    }

    public void setLibName(String libName) {
        this.libName=libName;
    }

    public void setStatus(int status) {
        this.status=status;
    }

    public void setSubjectList(List<String> subjectList) {
        this.subjectList=subjectList;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName=teacherName;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList=typeList;
    }

    @Override
    public String toString() {
        return "LibTeacherStatusData{" +
                "teacherName='" + teacherName + '\'' +
                ", libName='" + libName + '\'' +
                ", libId='" + libId + '\'' +
                ", status=" + status +
                ", subjectList=" + subjectList +
                ", typeList=" + typeList +
                '}';
    }
}
