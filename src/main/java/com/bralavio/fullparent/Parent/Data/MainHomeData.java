/*
 * Holds the data for a parent home summary as one mutable object: the current child, a homework
 * dynamic, four Report slots, a weekSync training summary, a WrongData summary, point and homework
 * counters, and a list of MainWeekData entries. Apart from two toString methods, every method is a
 * getter or setter that stores or returns a field unchanged. There is no validation, no derived
 * value and no required call order. The nested types are non-static inner classes, so building one
 * directly needs an enclosing MainHomeData instance, as in home.new Child(). They share no state
 * with the outer object beyond that link.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class MainHomeData {

    /**
     * Reference fields here start as null, and int and boolean fields start as 0 and false, until
     * a setter runs. A caller reading an unset object therefore gets those defaults rather than an
     * error.
     */
    private Child currentChild;
    private HomeworkDynamic homeworkDynamic;
    /**
     * The same Report type fills the weekly, monthly, unit and semester slots. Report carries no
     * period kind of its own, so the slot a Report sits in is the only thing that tells them
     * apart.
     */
    private Report weeklyReport;
    private Report monthlyReport;
    private Report unitReportDynamic;
    /**
     * Holds a weekSync, the per-subject question counts kept in this file's weekSync type; it is
     * null until set.
     */
    private weekSync weeklySynchronousTrainingDynamic;
    private Report semesterReportDynamic;
    private WrongData wrongQuestionDynamic;
    /**
     * integralNum, integralTime and integralReason are strings kept apart from the int integral
     * below. No code here converts between them or checks that they agree.
     */
    private String integralNum;
    private String integralTime;
    private String integralReason;
    /**
     * These two flags are separate from the read flag inside each Report. Nothing here links a
     * report being updated to its read state.
     */
    private boolean weeklyReportUpdated;
    private boolean monthlyReportUpdated;
    /**
     * homeworkNoteCount, phaseTestCount and problemCount are plain ints set from outside. Nothing
     * here derives them from the dynamic objects above; for example, problemCount need not equal
     * WrongData.count.
     */
    private int homeworkNoteCount;
    private int phaseTestCount;
    private int problemCount;

    /**
     * homeworkUploadCount is kept apart from homeworkNoteCount and homeworkUnNoteCount. Nothing
     * enforces that uploaded equals noted plus un-noted, so 5 uploaded may sit beside 2 and 2.
     */
    private int homeworkUploadCount;
    private int integral;
    /**
     * homeworkTime and homeworkNotice are free strings with no format check. An empty string and
     * null are both stored as given.
     */
    private String homeworkTime;
    private String homeworkNotice;
    /**
     * The list is stored and returned by reference: the getter hands back the very list the setter
     * received, so edits made through either are seen by both. It stays null until set.
     */
    private List<MainWeekData> learningHistoryList;
    /**
     * 未批阅的作业条数
     */
    private int homeworkUnNoteCount;

    public Child getCurrentChild() {
        return currentChild;
    }

    public HomeworkDynamic getHomeworkDynamic() {
        return homeworkDynamic;
    }

    public int getHomeworkNoteCount() {
        return homeworkNoteCount;
    }

    public String getHomeworkNotice() {
        return homeworkNotice;
    }

    public String getHomeworkTime() {
        return homeworkTime;
    }

    public int getHomeworkUnNoteCount() {
        return homeworkUnNoteCount;
    }

    public int getHomeworkUploadCount() {
        return homeworkUploadCount;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public String getIntegralReason() {
        return integralReason;
    }

    public String getIntegralTime() {
        return integralTime;
    }

    public List<MainWeekData> getLearningHistoryList() {
        return learningHistoryList;
    }

    public Report getMonthlyReport() {
        return monthlyReport;
    }

    public int getPhaseTestCount() {
        return phaseTestCount;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public Report getSemesterReportDynamic() {
        return semesterReportDynamic;
    }

    public Report getUnitReportDynamic() {
        return unitReportDynamic;
    }

    public Report getWeeklyReport() {
        return weeklyReport;
    }

    public weekSync getWeeklySynchronousTrainingDynamic() {
        return weeklySynchronousTrainingDynamic;
    }

    public WrongData getWrongQuestionDynamic() {
        return wrongQuestionDynamic;
    }

    public boolean isMonthlyReportUpdated() {
        return monthlyReportUpdated;
    }

    public boolean isWeeklyReportUpdated() {
        return weeklyReportUpdated;
    }

    public void setCurrentChild(Child currentChild) {
        this.currentChild = currentChild;
    }

    public void setHomeworkDynamic(HomeworkDynamic homeworkDynamic) {
        this.homeworkDynamic = homeworkDynamic;
    }

    public void setHomeworkNoteCount(int homeworkNoteCount) {
        this.homeworkNoteCount = homeworkNoteCount;
    }

    public void setHomeworkNotice(String homeworkNotice) {
        this.homeworkNotice = homeworkNotice;
    }

    public void setHomeworkTime(String homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public void setHomeworkUnNoteCount(int homeworkUnNoteCount) {
        this.homeworkUnNoteCount = homeworkUnNoteCount;
    }

    public void setHomeworkUploadCount(int homeworkUploadCount) {
        this.homeworkUploadCount = homeworkUploadCount;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }

    public void setIntegralReason(String integralReason) {
        this.integralReason = integralReason;
    }

    public void setIntegralTime(String integralTime) {
        this.integralTime = integralTime;
    }

    public void setLearningHistoryList(List<MainWeekData> learningHistoryList) {
        this.learningHistoryList = learningHistoryList;
    }

    public void setMonthlyReport(Report monthlyReport) {
        this.monthlyReport = monthlyReport;
    }

    public void setMonthlyReportUpdated(boolean monthlyReportUpdated) {
        this.monthlyReportUpdated = monthlyReportUpdated;
    }

    public void setPhaseTestCount(int phaseTestCount) {
        this.phaseTestCount = phaseTestCount;
    }

    public void setProblemCount(int problemCount) {
        this.problemCount = problemCount;
    }

    public void setSemesterReportDynamic(Report semesterReportDynamic) {
        this.semesterReportDynamic = semesterReportDynamic;
    }

    public void setUnitReportDynamic(Report unitReportDynamic) {
        this.unitReportDynamic = unitReportDynamic;
    }

    public void setWeeklyReport(Report weeklyReport) {
        this.weeklyReport = weeklyReport;
    }

    public void setWeeklyReportUpdated(boolean weeklyReportUpdated) {
        this.weeklyReportUpdated = weeklyReportUpdated;
    }

    public void setWeeklySynchronousTrainingDynamic(weekSync weeklySynchronousTrainingDynamic) {
        this.weeklySynchronousTrainingDynamic = weeklySynchronousTrainingDynamic;
    }

    public void setWrongQuestionDynamic(WrongData wrongQuestionDynamic) {
        this.wrongQuestionDynamic = wrongQuestionDynamic;
    }

    /**
     * This Child is a different type from MainHomeDataV1.Child, which adds counters. The two are
     * not interchangeable even though both hold name and imgUrl.
     */
    public class Child {
        private String name;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Carries content and read state plus per-subject entries in subjectHomeworkDynamics. The
     * fields type and time are declared below the first accessors, which Java allows because field
     * order in a class body does not limit access.
     */
    public class HomeworkDynamic {
        private String dynamicId;
        private String content;
        private boolean read;

        public String getContent() {
            return content;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public boolean isRead() {
            return read;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /**
         * type is a plain int with no range check, so any value set is returned as is.
         */
        private int type;
        private String time;
        /**
         * Holds the per-subject entries by reference and stays null until set. An empty list and
         * null are different states to a caller that iterates it.
         */
        private List<SubjectHomeworkDynamics> subjectHomeworkDynamics;

        public List<SubjectHomeworkDynamics> getSubjectHomeworkDynamics() {
            return subjectHomeworkDynamics;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setSubjectHomeworkDynamics(List<SubjectHomeworkDynamics> subjectHomeworkDynamics) {
            this.subjectHomeworkDynamics = subjectHomeworkDynamics;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One entry per subject inside a HomeworkDynamic. rightQuestionPercent is a float with no
     * scale or bounds enforced here.
     */
    public class SubjectHomeworkDynamics {
        private String subjectName;
        private int type;
        private float rightQuestionPercent;

        public float getRightQuestionPercent() {
            return rightQuestionPercent;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getType() {
            return type;
        }

        public void setRightQuestionPercent(float rightQuestionPercent) {
            this.rightQuestionPercent = rightQuestionPercent;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Quotes subjectName, so an empty name prints as '' and a null one as 'null', for
            // example SubjectHomeworkDynamics{subjectName='Math', type=1,
            // rightQuestionPercent=0.85}.
            return "SubjectHomeworkDynamics{" +
                    "subjectName='" + subjectName + '\'' +
                    ", type=" + type +
                    ", rightQuestionPercent=" + rightQuestionPercent +
                    '}';
        }
    }

    /**
     * Holds date and month as separate unparsed strings. existHistory and read are independent
     * booleans.
     */
    public class Report {
        private boolean existHistory;
        private String date;
        private String month;
        /**
         * read has no access modifier, so it is package-private. Unlike the other fields, classes
         * in this package can read or write it directly, not only through isRead and setRead.
         */
        boolean read;
        private String dynamicId;

        public String getDate() {
            return date;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public String getMonth() {
            return month;
        }

        public boolean isExistHistory() {
            return existHistory;
        }

        public boolean isRead() {
            return read;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setExistHistory(boolean existHistory) {
            this.existHistory = existHistory;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }

    /**
     * Holds question counts for three subjects in separate ints with no total field. A caller
     * wanting the total adds the three, for example 5 + 3 + 2 = 10.
     */
    public class weekSync {
        private String dynamicId;
        private int chineseQuestionCount;
        private int mathQuestionCount;
        private int englishQuestionCount;
        private boolean read;

        public int getChineseQuestionCount() {
            return chineseQuestionCount;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public int getEnglishQuestionCount() {
            return englishQuestionCount;
        }

        public int getMathQuestionCount() {
            return mathQuestionCount;
        }

        public boolean isRead() {
            return read;
        }

        public void setChineseQuestionCount(int chineseQuestionCount) {
            this.chineseQuestionCount = chineseQuestionCount;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setEnglishQuestionCount(int englishQuestionCount) {
            this.englishQuestionCount = englishQuestionCount;
        }

        public void setMathQuestionCount(int mathQuestionCount) {
            this.mathQuestionCount = mathQuestionCount;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }

    /**
     * count is stored apart from the three per-subject counts, and nothing here keeps it equal to
     * their sum. A count of 10 may therefore sit beside subject counts of 4, 3 and 2.
     */
    public class WrongData {
        private String dynamicId;
        private int count;
        private String time;
        private boolean read;
        private int chineseWrongQuestionCount;
        private int mathWrongQuestionCount;

        public int getChineseWrongQuestionCount() {
            return chineseWrongQuestionCount;
        }

        public int getCount() {
            return count;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public int getEnglishWrongQuestionCount() {
            return englishWrongQuestionCount;
        }

        public int getMathWrongQuestionCount() {
            return mathWrongQuestionCount;
        }

        public String getTime() {
            return time;
        }

        public boolean isRead() {
            return read;
        }

        public void setChineseWrongQuestionCount(int chineseWrongQuestionCount) {
            this.chineseWrongQuestionCount = chineseWrongQuestionCount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        public void setEnglishWrongQuestionCount(int englishWrongQuestionCount) {
            this.englishWrongQuestionCount = englishWrongQuestionCount;
        }

        public void setMathWrongQuestionCount(int mathWrongQuestionCount) {
            this.mathWrongQuestionCount = mathWrongQuestionCount;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * This field is declared after the accessors that use it. Its placement has no effect, and
         * toString below still includes it.
         */
        private int englishWrongQuestionCount;

        @Override
        public String toString() {
            // Prints all seven fields and quotes dynamicId and time, so null shows as 'null' and
            // an empty string as ''.
            return "WrongData{" +
                    "dynamicId='" + dynamicId + '\'' +
                    ", count=" + count +
                    ", time='" + time + '\'' +
                    ", read=" + read +
                    ", chineseWrongQuestionCount=" + chineseWrongQuestionCount +
                    ", mathWrongQuestionCount=" + mathWrongQuestionCount +
                    ", englishWrongQuestionCount=" + englishWrongQuestionCount +
                    '}';
        }
    }

}
