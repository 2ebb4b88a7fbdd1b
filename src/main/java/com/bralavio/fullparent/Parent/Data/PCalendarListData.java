/*
 * One row of a course summary: a course name plus two counts. The counts are Strings, so a caller
 * must parse them before doing arithmetic and must handle null or non-numeric text.
 */
package com.bralavio.fullparent.Parent.Data;

public class PCalendarListData {

    private String course_name;
    private String coursecount;
    private String timecount;

    public PCalendarListData() {
    }

    /**
     * Comma-separated labels and values; unset fields print as null.
     */
    @Override
    public String toString() {
        return "course_name:"+course_name+",coursecount:"+coursecount+",timecount:"+timecount;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCoursecount() {
        return coursecount;
    }

    public String getTimecount() {
        return timecount;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCoursecount(String coursecount) {
        this.coursecount = coursecount;
    }

    public void setTimecount(String timecount) {
        this.timecount = timecount;
    }

}
