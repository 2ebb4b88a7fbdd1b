/*
 * Holds a teacher's profile: a name, an int role type, the list of subjects taught and a list of
 * ClassData records. ClassData is a static nested class implementing Serializable, and carries a
 * class's id, name, text start and end times, grade, subject, knowledgeAlias and a selection flag.
 * Members are plain fields behind getters and setters, and getClassName is the only accessor with
 * logic. TeacherInfo itself does not implement Serializable; only ClassData does.
 */
package com.bralavio.fullparent.Teacher.Data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TeacherInfo {
    //班级信息列表
    private List<ClassData> classList;
    //角色类型
    private int roleType;
    //教授科目列表
    private List<String> teachSubjectList;
    //老师姓名
    private String teacherName;




    //班级信息
    public static class ClassData implements Serializable {
        //班级id
        private String classId;
        //班级名称
        private String className;
        //开始时间
        private String startTime;
        //结束时间
        private String endTime;
        //年级
        private String grade;
        //班级科目
        private String subject;
        //题目体系
        private String knowledgeAlias;
        //是否选中
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        /**
         * TextUtils.isEmpty is true for both null and zero-length text, so either case returns the
         * four-letter string "null" instead of a null reference. For example, a className of ""
         * yields "null", while "Class 2" comes back unchanged. Callers therefore never get null
         * here, but cannot tell a missing name from one that is spelled null.
         */
        public String getClassName() {
            if(TextUtils.isEmpty(className)){
                return "null";
            }else{
                return className;
            }
        }

        public String getClassId() {
            return classId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGrade() {
            return grade;
        }

        public String getKnowledgeAlias() {
            return knowledgeAlias;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Stores the raw value, empty or null included; the substitution happens only when
         * getClassName reads it.
         */
        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setKnowledgeAlias(String knowledgeAlias) {
            this.knowledgeAlias = knowledgeAlias;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    public List<ClassData> getClassList() {
        return classList;
    }

    public int getRoleType() {
        return roleType;
    }

    public List<String> getTeachSubjectList() {
        return teachSubjectList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setClassList(List<ClassData> classList) {
        this.classList = classList;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setTeachSubjectList(List<String> teachSubjectList) {
        this.teachSubjectList = teachSubjectList;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
