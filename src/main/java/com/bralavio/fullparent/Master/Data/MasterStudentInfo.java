/*
 * Holds a class's student homework details together with paging values and class-wide figures:
 * total, uploaded and corrected student counts, remaining month and week cards, and a status
 * message. Two counts each have two accessor pairs over one field: getStudentSum and
 * getTotalStudentNum both read totalStudentNum, and getCorrectSum and getCorrectStudentNum both
 * read correctStudentNum. A value written under either name is read back under the other. The
 * getters getStudentSum, getCorrectSum and getUploadHomeworkSum carry the same names as those on
 * MasterClassData.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class MasterStudentInfo {
    private String classStatusMsg;
    private int correctStudentNum;
    /**
     * pageNo, pageSize and pages are stored as received; nothing here checks pageNo against pages
     * or derives pages from totalStudentNum and pageSize.
     */
    private int pageNo;
    private int pageSize;
    private int pages;
    private int remainingMonthCard;
    private int remainingWeekCard;
    /**
     * Stored and returned by reference, and null until setStudentHomeworkDetailList is called, so
     * callers should check before iterating.
     */
    private List<StudentInfoData> studentHomeworkDetailList;
    private int totalStudentNum;
    private int uploadStudentNum;

    public String getClassStatusMsg() {
        return classStatusMsg;
    }

    public int getCorrectStudentNum() {
        return correctStudentNum;
    }

    /**
     * Worked example: setCorrectStudentNum(7) makes this return 7, and setCorrectSum(9) afterwards
     * makes both getters return 9.
     */
    public int getCorrectSum(){
        return correctStudentNum;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getRemainingMonthCard() {
        return remainingMonthCard;
    }

    public int getRemainingWeekCard() {
        return remainingWeekCard;
    }

    public List<StudentInfoData> getStudentHomeworkDetailList() {
        return studentHomeworkDetailList;
    }

    /**
     * Worked example: setTotalStudentNum(40) makes this return 40, since both names share one
     * field.
     */
    public int getStudentSum(){
        return totalStudentNum;
    }

    public int getTotalStudentNum() {
        return totalStudentNum;
    }

    /**
     * uploadStudentNum has no other accessor, so this pair is the only way to set or read it.
     */
    public int getUploadHomeworkSum(){
        return uploadStudentNum;
    }

    public void setClassStatusMsg(String classStatusMsg) {
        this.classStatusMsg = classStatusMsg;
    }

    public void setCorrectStudentNum(int correctStudentNum) {
        this.correctStudentNum = correctStudentNum;
    }

    public void setCorrectSum(int correctSum) {
        this.correctStudentNum = correctSum;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRemainingMonthCard(int remainingMonthCard) {
        this.remainingMonthCard = remainingMonthCard;
    }

    public void setRemainingWeekCard(int remainingWeekCard) {
        this.remainingWeekCard = remainingWeekCard;
    }

    public void setStudentHomeworkDetailList(List<StudentInfoData> studentHomeworkDetailList) {
        this.studentHomeworkDetailList = studentHomeworkDetailList;
    }

    public void setStudentSum(int studentSum) {
        this.totalStudentNum = studentSum;
    }

    public void setTotalStudentNum(int totalStudentNum) {
        this.totalStudentNum = totalStudentNum;
    }

    public void setUploadHomeworkSum(int uploadHomeworkSum) {
        this.uploadStudentNum = uploadHomeworkSum;
    }
}
