/*
 * Holds one class's summary figures: its id and name, homework, correction and upload counts,
 * student and teacher head counts, an upload time, a weekday and a select flag. Callers fill it
 * through setters and read it through getters. Student and teacher totals each come from a pair of
 * fields, and the Num field wins whenever it is non-zero. A nested inner class wraps a Gson
 * JsonArray of class details behind accessors named getClassList and setClassList.
 */
package com.bralavio.fullparent.Master.Data;

import com.google.gson.JsonArray;

public class MasterClassData {

    private String classId;
    private String className;
    private int correctHomeworkSum;
    private int correctSum;
    private int homeworkSum;
    private int signedStudentCount;
    private int studentNum;
    private int studentSum;
    private int submitStudentSum;
    private int teacherNum;
    private int teacherSum;
    private int unassignedSum;
    private int uploadHomeworkSum;
    private String uploadTime;
    private String weekDay;
    /**
     * Selection state kept with the data; no member other than isSelect and setSelect reads or
     * changes it.
     */
    private boolean select;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getCorrectHomeworkSum() {
        return correctHomeworkSum;
    }

    public int getCorrectSum() {
        return correctSum;
    }

    public int getHomeworkSum() {
        return homeworkSum;
    }

    public int getSignedStudentCount() {
        return signedStudentCount;
    }

    public int getStudentNum() {
        return studentNum;
    }

    // Falls back to studentSum when studentNum is not set
    public int getStudentSum() {
        // Worked example: with studentNum 0 and studentSum 25 this returns 25, and with studentNum
        // 18 it returns 18 whatever studentSum holds, so a real head count of 0 looks the same as
        // an unset one.
        return studentNum==0?studentSum:studentNum;
    }

    public int getSubmitStudentSum() {
        return submitStudentSum;
    }

    public int getTeacherNum() {
        return teacherNum;
    }

    // Falls back to teacherSum when teacherNum is not set
    public int getTeacherSum() {
        // Same rule as the student total: teacherNum 3 returns 3, and teacherNum 0 returns
        // whatever teacherSum holds.
        return teacherNum==0?teacherSum:teacherNum;
    }

    public int getUnassignedSum() {
        return unassignedSum;
    }

    public int getUploadHomeworkSum() {
        return uploadHomeworkSum;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isSelect() {
        return select;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCorrectHomeworkSum(int correctHomeworkSum) {
        this.correctHomeworkSum = correctHomeworkSum;
    }

    public void setCorrectSum(int correctSum) {
        this.correctSum = correctSum;
    }

    public void setHomeworkSum(int homeworkSum) {
        this.homeworkSum = homeworkSum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSignedStudentCount(int signedStudentCount) {
        this.signedStudentCount = signedStudentCount;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setStudentSum(int studentSum) {
        this.studentNum = studentSum;
    }

    public void setSubmitStudentSum(int submitStudentSum) {
        this.submitStudentSum = submitStudentSum;
    }

    public void setTeacherNum(int teacherNum) {
        this.teacherNum = teacherNum;
    }

    public void setTeacherSum(int teacherSum) {
        this.teacherNum = teacherSum;
    }

    public void setUnassignedSum(int unassignedSum) {
        this.unassignedSum = unassignedSum;
    }

    public void setUploadHomeworkSum(int uploadHomeworkSum) {
        this.uploadHomeworkSum = uploadHomeworkSum;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    @Override
    public String toString() {
        // Only the id, name and head-count fields appear in the text; the homework, upload,
        // weekday and select fields are left out.
        return "MasterClassData{" +
                "classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", studentSum=" + studentNum +
                ", signedStudentCount='" + signedStudentCount + '\'' +
                ", teacherSum='" + teacherNum + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * MasterClassData object; the class details stay as raw JSON rather than typed objects.
     */
    public class ClassInfojson{
        private JsonArray classDetailList;

        /**
         * Returns the stored array itself, not a copy, so changes the caller makes to it are seen
         * through this object too.
         */
        public JsonArray getClassList() {
            return classDetailList;
        }

        public void setClassList(JsonArray classDetailList) {
            this.classDetailList = classDetailList;
        }
    }


}
