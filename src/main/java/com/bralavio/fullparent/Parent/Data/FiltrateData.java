/*
 * Holds the state of one level of a textbook filter: the chosen edition, grade, book, unit and
 * period as id/name strings, plus the Gson JsonArray option lists each level offers. The type
 * field records which level an instance stands for, using the three constants below. All members
 * are plain getters and setters with no validation, so callers keep ids, names and lists
 * consistent themselves.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class FiltrateData {
    /**
     * Each constant adds one to the previous, giving BOOK_TYPE = 1, UNIT_TYPE = 2 and PERI_TYPE =
     * 3; renumbering the first shifts the other two, so keep them in step with values already
     * stored in type.
     */
    public static final int BOOK_TYPE = 1;
    public static final int UNIT_TYPE = BOOK_TYPE + 1;
    public static final int PERI_TYPE = UNIT_TYPE + 1;
    /**
     * Defaults to false until setSelect is called.
     */
    private boolean select;// 是否选择
    private String knowledgeVersion;// 教材标记
    private String knowledgeVersionName;// 教材版本
    /**
     * The JsonArray fields keep the option lists unparsed; their getters return the stored
     * reference, so a caller that changes the returned array changes this object's list too.
     */
    private JsonArray knowledgeVersions;// 教材版本
    private String grade;// 年级标记
    private JsonArray grades;// 年级
    private String bookId;// 书本Id
    private String bookName;// 书本名字
    private JsonArray units;// 单元
    private String unitId;// 当前单元id
    private String unitName;// 单元名字
    private String periodId;// 周期标记
    private String periodName;// 周期名字
    private JsonArray periods;// 周期
    /**
     * Expected to hold one of the level constants above; an instance whose type was never set
     * holds 0, which matches none of them.
     */
    private int type;// 1:书本，书本列表，2：单元，单元列表，3：周期，单元列表
    public boolean isSelect() {
        return select;
    }
    public void setSelect(boolean select) {
        this.select = select;
    }
    public String getKnowledgeVersion() {
        return knowledgeVersion;
    }
    public void setKnowledgeVersion(String knowledgeVersion) {
        this.knowledgeVersion = knowledgeVersion;
    }
    public String getKnowledgeVersionName() {
        return knowledgeVersionName;
    }
    public void setKnowledgeVersionName(String knowledgeVersionName) {
        this.knowledgeVersionName = knowledgeVersionName;
    }
    public JsonArray getKnowledgeVersions() {
        return knowledgeVersions;
    }
    public void setKnowledgeVersions(JsonArray knowledgeVersions) {
        this.knowledgeVersions = knowledgeVersions;
    }
    public String getGrade() {
        return grade;
    }
    public void setGrade(String grade) {
        this.grade = grade;
    }
    public JsonArray getGrades() {
        return grades;
    }
    public void setGrades(JsonArray grades) {
        this.grades = grades;
    }
    public String getBookId() {
        return bookId;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public String getBookName() {
        return bookName;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public JsonArray getUnits() {
        return units;
    }
    public void setUnits(JsonArray units) {
        this.units = units;
    }
    public String getUnitId() {
        return unitId;
    }
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
    public String getUnitName() {
        return unitName;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    public String getPeriodId() {
        return periodId;
    }
    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }
    public String getPeriodName() {
        return periodName;
    }
    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }
    public JsonArray getPeriods() {
        return periods;
    }
    public void setPeriods(JsonArray periods) {
        this.periods = periods;
    }
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
