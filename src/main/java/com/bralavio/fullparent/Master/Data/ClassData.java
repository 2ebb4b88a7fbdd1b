/*
 * Holds one class's id, name, league name and grade; id, name and grade have setters, leagueName
 * only a getter, and grade no getter, so grade is visible only through toString.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * A class of the teacher's school, with the league (school) it belongs to.
 */
public class ClassData {
    private String classId;
    private String className;
    private String leagueName;
    private String grade;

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

    public String getLeagueName() {
        return leagueName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes, and an unset one appears as 'null'.
        return "ClassData{" +
                "classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", leagueName='" + leagueName + '\'' +
                ", grade='" + grade + '\'' +
                '}';
    }
}
