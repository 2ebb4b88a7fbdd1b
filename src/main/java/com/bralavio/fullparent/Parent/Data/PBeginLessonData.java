/*
 * Holds one record about a lesson: the course name, a type code, finished and total course counts,
 * grade, a service id, a time string and a name. Fields start at null or 0 and change only through
 * the setters, which store values without checks. Nothing ties finishCourse to totalCourse, so the
 * finished count may exceed the total. The time is kept as a String and never parsed here.
 */
package com.bralavio.fullparent.Parent.Data;

public class PBeginLessonData {



    private String courseName;  //课程名称
    private int courseType;     //上课状态
    private int finishCourse ;   //已完成课程数
    private String grade;		  //年级
    private int totalCourse  ;//课程总数
    private String lessonServiceId; //副教师Id
    private String nowTime; //当前时间
    private String realName; //副教师名字
    /**
     * Leaves every field at its default until the setters run.
     */
    public PBeginLessonData() {
    }

    /**
     * Each label follows the previous value with no separator. For example, finishCourse 3 and
     * totalCourse 10 give "finishCourse:3totalCourse:10lessonServiceId:null…" while the other
     * fields are unset.
     */
    @Override
    public String toString() {
        return "finishCourse:"+finishCourse+"totalCourse:"+totalCourse+"lessonServiceId:"+lessonServiceId+
                "courseName:"+courseName+"grade:"+grade+"realName:"+realName+"nowTime:"+nowTime+
                "courseType:"+ courseType;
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

    public int getTotalCourse() {
        return totalCourse;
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

    public void setTotalCourse(int totalCourse) {
        this.totalCourse = totalCourse;
    }
}
