/*
 * Holds one course record: ids for the course, student, teacher and lesson service, name, type and
 * grade, two time strings, and the finished and total course counts. Every value is stored and
 * returned unchanged, and the bean applies no check linking finishCourse to totalCourse. Callers
 * must therefore not assume that finishCourse is at most totalCourse.
 */
package com.bralavio.fullparent.Parent.Data;

public class PCourseInfoData {

    /**
     * beforeTime and nowTime are kept as text and never parsed here, so any format checks or
     * comparisons happen in the caller.
     */
    private String beforeTime;

    private String courseId;

    private String courseName;

    private int courseType;

    private int finishCourse;

    private String grade;

    private String lessonServiceId;

    private String nowTime;

    private String realName;

    private String studentId;

    private String teacherId;

    /**
     * This is a plain int with no lower bound enforced, so zero or negative values pass through
     * unchanged; a caller dividing by it must guard against zero.
     */
    private int totalCourse;

    public String getBeforeTime() {
        return beforeTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getFinishCourse() {
        return finishCourse;
    }

    public String getGrade() {
        return grade;
    }

    public String getLessonServiceId() {
        return lessonServiceId;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public int getTotalCourse() {
        return totalCourse;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setFinishCourse(int finishCourse) {
        this.finishCourse = finishCourse;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setLessonServiceId(String lessonServiceId) {
        this.lessonServiceId = lessonServiceId;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTotalCourse(int totalCourse) {
        this.totalCourse = totalCourse;
    }

    @Override
    public String toString() {
        // The labels run together without separators. For example, studentId "S1" and realName
        // "Ann" start the output as "studentId:S1realName:Ann…". Null fields print as the text
        // "null".
        return "studentId:" + studentId + "realName:" + realName + "finishCourse:" + finishCourse + "courseName:" + courseName + "courseType:" + courseType + "teacherId:" + teacherId + "beforeTime:" + beforeTime + "grade:" + grade + "totalCourse:" + totalCourse + "lessonServiceId:" + lessonServiceId + "courseId:" + courseId + "nowTime:" + nowTime;
    }
}
