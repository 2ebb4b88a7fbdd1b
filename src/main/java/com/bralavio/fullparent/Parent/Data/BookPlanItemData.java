/*
 * Holds one planned book's name, version name, subject, grade, semester number and pre-release
 * time, each through a getter and setter. It is Serializable, so it can be passed whole. toString
 * lists all six fields.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class BookPlanItemData implements Serializable{

    /**
     * bookName : 名字
     * versionName : 版本名
     * bookSubject : 科目
     * bookGrade : 年级
     * semester : 期号
     * preReleaseTime : 发布时间
     */

    private String bookName;
    private String versionName;
    private String bookSubject;
    private String bookGrade;
    /**
     * This is the only int field, so an unset semester reads 0 rather than null; preReleaseTime,
     * by contrast, is a string and is never parsed here.
     */
    private int semester;
    private String preReleaseTime;

    public String getBookGrade() {
        return bookGrade;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookSubject() {
        return bookSubject;
    }

    public String getPreReleaseTime() {
        return preReleaseTime;
    }

    public int getSemester() {
        return semester;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookSubject(String bookSubject) {
        this.bookSubject = bookSubject;
    }

    public void setPreReleaseTime(String preReleaseTime) {
        this.preReleaseTime = preReleaseTime;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints string fields in quotes and semester bare, for example semester=2.
        return "BookPlanItemData{" +
                "bookName='" + bookName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", bookSubject='" + bookSubject + '\'' +
                ", bookGrade='" + bookGrade + '\'' +
                ", semester=" + semester +
                ", preReleaseTime='" + preReleaseTime + '\'' +
                '}';
    }
}
