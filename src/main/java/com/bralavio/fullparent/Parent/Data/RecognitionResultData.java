/*
 * Carries the result of a recognition step: book, unit and period ids, the matched page numbers
 * and question ids, the neighbouring previous and next pages, the subject, and two integer type
 * codes. It only stores values. Getters return the stored references, so a caller that changes a
 * returned list changes this object too.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes both lists, so the list instances set here must
 * themselves be serializable, or writing fails with NotSerializableException.
 */
public class RecognitionResultData implements Serializable{
    private int discernType;
    private String bookId; // 书籍id
    private String unitId; // 单元id
    private String periodId; // 课次id
    /**
     * Null until setPageIndexs is called; the setter keeps the caller's list rather than a copy.
     */
    private List<Integer> pageIndexs; // 页码
    private List<String> questionIds;
    private int homeworkType;
    /**
     * Both page fields default to 0 when never set, which cannot be told apart from an explicit
     * page 0.
     */
    private int previousPage; // 上一页
    private int nextPage; // 下一页
    private String subject; // 学科

    public String getBookId() {
        return bookId;
    }

    public int getDiscernType() {
        return discernType;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public int getNextPage() {
        return nextPage;
    }

    public List<Integer> getPageIndexs() {
        return pageIndexs;
    }

    public String getPeriodId() {
        return periodId;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setDiscernType(int discernType) {
        this.discernType = discernType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageIndexs(List<Integer> pageIndexs) {
        this.pageIndexs = pageIndexs;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Prints the lists through their own toString and quotes only the String fields, so an unset
     * id prints as 'null'.
     */
    @Override
    public String toString() {
        return "RecognitionResultData{" +
                "discernType=" + discernType +
                ", bookId='" + bookId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", pageIndexs=" + pageIndexs +
                ", questionIds=" + questionIds +
                ", homeworkType=" + homeworkType +
                ", previousPage=" + previousPage +
                ", nextPage=" + nextPage +
                ", subject='" + subject + '\'' +
                '}';
    }
}
