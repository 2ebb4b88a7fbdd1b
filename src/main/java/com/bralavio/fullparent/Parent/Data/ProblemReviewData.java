/*
 * Holds one page of review data: a bound flag, paging numbers, a problem list, a QR code string,
 * the bound teacher's id, photo and name, and a teacher list. The two lists are kept as Gson
 * JsonElement values, so their items stay unparsed here until a caller reads or converts them.
 * Every accessor passes values straight through, with no checks.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

/**
 * 问题审阅
 */


public class ProblemReviewData {
    /**
     * Covers all ten fields. String fields are wrapped in single quotes while the ints, the long
     * and the JSON lists are not, so a null string prints as 'null' and a null list as null.
     */
    @Override
    public String toString() {
        return "ProblemReviewData{" +
                "isBound=" + isBound +
                ", pages=" + pages +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", problemList=" + problemList +
                ", qrCode='" + qrCode + '\'' +
                ", bindTeacherId='" + bindTeacherId + '\'' +
                ", bindTeacherPhoto='" + bindTeacherPhoto + '\'' +
                ", bindTeacherName='" + bindTeacherName + '\'' +
                ", teacherList=" + teacherList +
                '}';
    }

    /**
     * An int, not a boolean, so callers compare it to a number themselves.
     */
    private int isBound;
    /**
     * A long, while pageNo and pageSize are ints, so comparing pageNo against it widens pageNo to
     * long.
     */
    private long pages;
    private int pageNo;
    private int pageSize;
    private JsonElement problemList;
    private String qrCode;
    private String bindTeacherId;
    private String bindTeacherPhoto;
    private String bindTeacherName;
    private JsonElement teacherList;

    public String getBindTeacherId() {
        return bindTeacherId;
    }

    public String getBindTeacherName() {
        return bindTeacherName;
    }

    public String getBindTeacherPhoto() {
        return bindTeacherPhoto;
    }

    public int getIsBound() {
        return isBound;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getPages() {
        return pages;
    }

    public JsonElement getProblemList() {
        return problemList;
    }

    public String getQrCode() {
        return qrCode;
    }

    public JsonElement getTeacherList() {
        return teacherList;
    }

    public void setBindTeacherId(String bindTeacherId) {
        this.bindTeacherId = bindTeacherId;
    }

    public void setBindTeacherName(String bindTeacherName) {
        this.bindTeacherName = bindTeacherName;
    }

    public void setBindTeacherPhoto(String bindTeacherPhoto) {
        this.bindTeacherPhoto = bindTeacherPhoto;
    }

    public void setIsBound(int isBound) {
        this.isBound = isBound;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public void setProblemList(JsonElement problemList) {
        this.problemList = problemList;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTeacherList(JsonElement teacherList) {
        this.teacherList = teacherList;
    }
}
