/*
 * Stores a historical task record as a LitePal row: extending DataSupport gives instances the
 * library's save and query methods, and each private field maps to a column. In place of the
 * nested per-subject list, the record is flattened into fixed Chinese, English and math column
 * groups, each with homework id, name, status and supplementary photography flag. The parental
 * concern list is held as one string in parentalConcernArray, and vipId sits beside pushId as an
 * extra identifying column.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/*作业提交的一些状态*/
public class HisTaskDataBase extends DataSupport {
    private String date;
    private String name;
    /**
     * Has no counterpart in HisTaskData, so it is set separately from the record's own fields.
     */
    private String vipId;
    private String pushId;
    private String score;
    private String subject;
    private String week;
    private String teacherAdvice;
    /**
     * Holds the whole parental concern list as one string; its format is fixed by whichever code
     * writes it, and readers must decode it the same way.
     */
    private String parentalConcernArray;
    private int type;
    /**
     * Its getter is getIsFeedbackReportGenerated, not isIsFeedbackReportGenerated as in
     * HisTaskData, so code copying values between the two classes uses different accessor names.
     */
    private boolean isFeedbackReportGenerated;
    /**
     * Subject columns exist only for Chinese, English and math; a subject outside these three has
     * nowhere to go in this row.
     */
    private String chineseHomeworkId;
    private String englishHomeworkId;
    private String mathHomeworkId;
    private String chineseName;
    private String englishName;
    private String mathName;
    /**
     * Defaults to 0 when a subject was never set; the status codes in HisTaskData start at 1, so 0
     * does not collide with any of them.
     */
    private int chineseStatus;
    private int englishStatus;
    private int mathStatus;
    /**
     * Primitive booleans default to false, so a row saved without setting these flags reads back
     * false.
     */
    private boolean chineseSupplementaryPhotography;
    private boolean englishSupplementaryPhotography;
    private boolean mathSupplementaryPhotography;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipId() {
        return vipId;
    }

    public boolean getIsFeedbackReportGenerated() {
        return isFeedbackReportGenerated;
    }

    public void setIsFeedbackReportGenerated(boolean isFeedbackReportGenerated) {
        this.isFeedbackReportGenerated = isFeedbackReportGenerated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTeacherAdvice() {
        return teacherAdvice;
    }

    public void setTeacherAdvice(String teacherAdvice) {
        this.teacherAdvice = teacherAdvice;
    }

    public String getParentalConcernArray() {
        return parentalConcernArray;
    }

    public void setParentalConcernArray(String parentalConcernArray) {
        this.parentalConcernArray = parentalConcernArray;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChineseHomeworkId() {
        return chineseHomeworkId;
    }

    public void setChineseHomeworkId(String chineseHomeworkId) {
        this.chineseHomeworkId = chineseHomeworkId;
    }

    public String getEnglishHomeworkId() {
        return englishHomeworkId;
    }

    public void setEnglishHomeworkId(String englishHomeworkId) {
        this.englishHomeworkId = englishHomeworkId;
    }

    public String getMathHomeworkId() {
        return mathHomeworkId;
    }

    public void setMathHomeworkId(String mathHomeworkId) {
        this.mathHomeworkId = mathHomeworkId;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getMathName() {
        return mathName;
    }

    public void setMathName(String mathName) {
        this.mathName = mathName;
    }

    public int getChineseStatus() {
        return chineseStatus;
    }

    public void setChineseStatus(int chineseStatus) {
        this.chineseStatus = chineseStatus;
    }

    public int getEnglishStatus() {
        return englishStatus;
    }

    public void setEnglishStatus(int englishStatus) {
        this.englishStatus = englishStatus;
    }

    public int getMathStatus() {
        return mathStatus;
    }

    public void setMathStatus(int mathStatus) {
        this.mathStatus = mathStatus;
    }

    public boolean getChineseSupplementaryPhotography() {
        return chineseSupplementaryPhotography;
    }

    public void setChineseSupplementaryPhotography(boolean chineseSupplementaryPhotography) {
        this.chineseSupplementaryPhotography = chineseSupplementaryPhotography;
    }

    public boolean getEnglishSupplementaryPhotography() {
        return englishSupplementaryPhotography;
    }

    public void setEnglishSupplementaryPhotography(boolean englishSupplementaryPhotography) {
        this.englishSupplementaryPhotography = englishSupplementaryPhotography;
    }

    public boolean getMathSupplementaryPhotography() {
        return mathSupplementaryPhotography;
    }

    public void setMathSupplementaryPhotography(boolean mathSupplementaryPhotography) {
        this.mathSupplementaryPhotography = mathSupplementaryPhotography;
    }

}
