/*
 * Holds the figures for an exercise home screen as a plain bean: per-subject question counts and
 * flags, date strings, difficulty-level counts, region, grade and semester strings, the three
 * aiPaper version lists, wrong-question data and the subjectVipInfo list. Each field is set and
 * read only through its own getter or setter, with no validation, defaulting or link between
 * fields, so whatever fills it decides the meaning and format of each value. Unset fields keep
 * Java defaults: 0 for ints, false for booleans and null for strings and lists. toString joins the
 * field values into one readable line.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no serialVersionUID, so Java computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and streams written before such a
 * change then fail to read back.
 */
public class ExerciseHomeInfo implements Serializable {

    /**
     * The three subject counts start at 0 and are independent of the matching InServer flags
     * below; nothing here keeps them consistent.
     */
    private int chineseCount;//语文题目数量
    private int mathCount;//数学题目数量
    private int englishCount;//英文题目数量

    /**
     * Per-subject flags, false until set; each is read through an is-prefixed getter rather than a
     * get-prefixed one.
     */
    private boolean chineseInServer;
    private boolean mathInServer;
    private boolean englishInServer;


    /**
     * Kept as raw strings: no parsing, format check or begin-before-end check happens here, so a
     * caller must parse them before comparing.
     */
    private String synchronousTrainingBeginDate;//数据开始时间
    private String synchronousTrainingEndDate;//数据结束时间
    /**
     * A separate single date string, not derived from the begin and end dates above.
     */
    private String synchronousTrainingDate;


    private boolean historyState;//是否有历史任务完成


    /**
     * Counts by difficulty level, kept apart from the per-subject counts; no sum or range is
     * enforced, so negative values are stored as given.
     */
    private int basisCount;
    private int mediumCount;
    private int difficultCount;

    private String customExercisesDate;

    /**
     * Location fields are plain strings with no hierarchy check, so a stored city need not belong
     * to the stored province.
     */
    private String province;
    private String city;
    private String area;
    private String areaType;
    private String yearSemester;
    private String bookName;//书本版本
    /**
     * The three version lists are null until their setters run, so callers must handle null as
     * well as an empty list.
     */
    private List<String> aiPaperChineseVersions;
    private List<String> aiPaperMathVersions;
    private List<String> aiPaperEnglishVersions;

    /**
     * semester and yearSemester are stored independently; setting one does not change the other.
     */
    private String semester;
    private String wrongDate;
    /**
     * wrongDate and wrongSubjectList are not linked, so the list may be null while the date is
     * set.
     */
    private List<String> wrongSubjectList;

    /**
     * An int that starts at 0, so an unset value cannot be told apart from an explicit 0.
     */
    private int currentStation;
    private String grade;

    private List<String> subjectVipInfo;


    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this object.
     */
    public List<String> getAiPaperChineseVersions() {
        return aiPaperChineseVersions;
    }

    public List<String> getAiPaperEnglishVersions() {
        return aiPaperEnglishVersions;
    }

    public List<String> getAiPaperMathVersions() {
        return aiPaperMathVersions;
    }

    public String getArea() {
        return area;
    }

    public String getAreaType() {
        return areaType;
    }

    public int getBasisCount() {
        return basisCount;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChineseCount() {
        return chineseCount;
    }

    public String getCity() {
        return city;
    }

    public int getCurrentStation() {
        return currentStation;
    }

    public String getCustomExercisesDate() {
        return customExercisesDate;
    }

    public int getDifficultCount() {
        return difficultCount;
    }

    public int getEnglishCount() {
        return englishCount;
    }

    public String getGrade() {
        return grade;
    }

    public int getMathCount() {
        return mathCount;
    }

    public int getMediumCount() {
        return mediumCount;
    }

    public String getProvince() {
        return province;
    }

    public String getSemester() {
        return semester;
    }

    public List<String> getSubjectVipInfo() {
        return subjectVipInfo;
    }

    public String getSynchronousTrainingBeginDate() {
        return synchronousTrainingBeginDate;
    }

    public String getSynchronousTrainingDate() {
        return synchronousTrainingDate;
    }

    public String getSynchronousTrainingEndDate() {
        return synchronousTrainingEndDate;
    }

    public String getWrongDate() {
        return wrongDate;
    }

    public List<String> getWrongSubjectList() {
        return wrongSubjectList;
    }

    public String getYearSemester() {
        return yearSemester;
    }

    public boolean isChineseInServer() {
        return chineseInServer;
    }

    public boolean isEnglishInServer() {
        return englishInServer;
    }

    public boolean isHistoryState() {
        return historyState;
    }

    public boolean isMathInServer() {
        return mathInServer;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through the getter.
     */
    public void setAiPaperChineseVersions(List<String> aiPaperChineseVersions) {
        this.aiPaperChineseVersions = aiPaperChineseVersions;
    }

    public void setAiPaperEnglishVersions(List<String> aiPaperEnglishVersions) {
        this.aiPaperEnglishVersions = aiPaperEnglishVersions;
    }

    public void setAiPaperMathVersions(List<String> aiPaperMathVersions) {
        this.aiPaperMathVersions = aiPaperMathVersions;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setBasisCount(int basisCount) {
        this.basisCount = basisCount;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChineseCount(int chineseCount) {
        this.chineseCount = chineseCount;
    }

    public void setChineseInServer(boolean chineseInServer) {
        this.chineseInServer = chineseInServer;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentStation(int currentStation) {
        this.currentStation = currentStation;
    }

    public void setCustomExercisesDate(String customExercisesDate) {
        this.customExercisesDate = customExercisesDate;
    }

    public void setDifficultCount(int difficultCount) {
        this.difficultCount = difficultCount;
    }

    public void setEnglishCount(int englishCount) {
        this.englishCount = englishCount;
    }

    public void setEnglishInServer(boolean englishInServer) {
        this.englishInServer = englishInServer;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHistoryState(boolean historyState) {
        this.historyState = historyState;
    }

    public void setMathCount(int mathCount) {
        this.mathCount = mathCount;
    }

    public void setMathInServer(boolean mathInServer) {
        this.mathInServer = mathInServer;
    }

    public void setMediumCount(int mediumCount) {
        this.mediumCount = mediumCount;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setSubjectVipInfo(List<String> subjectVipInfo) {
        this.subjectVipInfo = subjectVipInfo;
    }

    public void setSynchronousTrainingBeginDate(String synchronousTrainingBeginDate) {
        this.synchronousTrainingBeginDate = synchronousTrainingBeginDate;
    }

    public void setSynchronousTrainingDate(String synchronousTrainingDate) {
        this.synchronousTrainingDate = synchronousTrainingDate;
    }

    public void setSynchronousTrainingEndDate(String synchronousTrainingEndDate) {
        this.synchronousTrainingEndDate = synchronousTrainingEndDate;
    }

    public void setWrongDate(String wrongDate) {
        this.wrongDate = wrongDate;
    }

    public void setWrongSubjectList(List<String> wrongSubjectList) {
        this.wrongSubjectList = wrongSubjectList;
    }

    public void setYearSemester(String yearSemester) {
        this.yearSemester = yearSemester;
    }

    /**
     * Builds the text by concatenation, so null fields print as null; string fields are wrapped in
     * single quotes while lists print through their own toString.
     */
    @Override
    public String toString() {
        return "ExerciseHomeInfo{" +
                "chineseCount=" + chineseCount +
                ", mathCount=" + mathCount +
                ", englishCount=" + englishCount +
                ", chineseInServer=" + chineseInServer +
                ", mathInServer=" + mathInServer +
                ", englishInServer=" + englishInServer +
                ", synchronousTrainingBeginDate='" + synchronousTrainingBeginDate + '\'' +
                ", synchronousTrainingEndDate='" + synchronousTrainingEndDate + '\'' +
                ", synchronousTrainingDate='" + synchronousTrainingDate + '\'' +
                ", historyState=" + historyState +
                ", basisCount=" + basisCount +
                ", mediumCount=" + mediumCount +
                ", difficultCount=" + difficultCount +
                ", customExercisesDate='" + customExercisesDate + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", areaType='" + areaType + '\'' +
                ", yearSemester='" + yearSemester + '\'' +
                ", bookName='" + bookName + '\'' +
                ", aiPaperChineseVersions=" + aiPaperChineseVersions +
                ", aiPaperMathVersions=" + aiPaperMathVersions +
                ", aiPaperEnglishVersions=" + aiPaperEnglishVersions +
                ", semester='" + semester + '\'' +
                ", wrongDate='" + wrongDate + '\'' +
                ", wrongSubjectList=" + wrongSubjectList +
                ", currentStation=" + currentStation +
                ", subjectVipInfo=" + subjectVipInfo +
                '}';
    }
}
