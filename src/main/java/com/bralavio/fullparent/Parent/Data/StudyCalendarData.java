/*
 * Holds a study-calendar summary: knowledge-point, practice and study-day counts, a wrong date and
 * wrong count, the subjects with errors, and a list of per-day homework entries. Each day entry
 * holds a date, a wrong-answer flag and per-subject results with right and total counts and a
 * percent. The lists stay null until set, and nothing here totals the day entries into the summary
 * counts.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class StudyCalendarData {

    private int knowledgePointCount;
    private int practiceNum;
    private int studyDayCount;//分析幅度日
    private String wrongDate;
    private int wrongNum;
    private List<String> wrongSubjectList;
    private List<homeworkDynamicsBean> homeworkDynamics;


    public List<homeworkDynamicsBean> getHomeworkDynamics() {
        return homeworkDynamics;
    }

    public int getKnowledgePointCount() {
        return knowledgePointCount;
    }

    public int getPracticeNum() {
        return practiceNum;
    }

    public int getStudyDayCount() {
        return studyDayCount;
    }

    public String getWrongDate() {
        return wrongDate;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public List<String> getWrongSubjectList() {
        return wrongSubjectList;
    }

    public void setHomeworkDynamics(List<homeworkDynamicsBean> homeworkDynamics) {
        this.homeworkDynamics = homeworkDynamics;
    }

    public void setKnowledgePointCount(int knowledgePointCount) {
        this.knowledgePointCount = knowledgePointCount;
    }

    public void setPracticeNum(int practiceNum) {
        this.practiceNum = practiceNum;
    }

    public void setStudyDayCount(int studyDayCount) {
        this.studyDayCount = studyDayCount;
    }

    public void setWrongDate(String wrongDate) {
        this.wrongDate = wrongDate;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public void setWrongSubjectList(List<String> wrongSubjectList) {
        this.wrongSubjectList = wrongSubjectList;
    }

    /**
     * Static nested, so new StudyCalendarData.homeworkDynamicsBean() works without an outer
     * instance.
     */
    public static class homeworkDynamicsBean {
        private String dateTime;
        /**
         * A boxed Boolean, so it can be null as well as true or false; unboxing a null value, as
         * in if (getExistWrong()), throws NullPointerException.
         */
        private Boolean existWrong;
        private List<subjectHomeworkDynamicsBean> subjectHomeworkDynamics;

        public String getDateTime() {
            return dateTime;
        }

        public Boolean getExistWrong() {
            return existWrong;
        }

        public List<subjectHomeworkDynamicsBean> getSubjectHomeworkDynamics() {
            return subjectHomeworkDynamics;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setExistWrong(Boolean existWrong) {
            this.existWrong = existWrong;
        }

        public void setSubjectHomeworkDynamics(List<subjectHomeworkDynamicsBean> subjectHomeworkDynamics) {
            this.subjectHomeworkDynamics = subjectHomeworkDynamics;
        }
    }
    /**
     * One subject's result inside a day entry; it is static, so it needs no enclosing instance.
     */
    public static class subjectHomeworkDynamicsBean {
        private int rightNum;
        /**
         * Stored as given, not derived from rightNum and totalNum. For 8 right out of 10, a
         * matching value could be 0.8 or 80 depending on the source's scale, which this class does
         * not fix.
         */
        private float rightQuestionPercent;
        private String subjectName;
        private int totalNum;

        public int getRightNum() {
            return rightNum;
        }

        public float getRightQuestionPercent() {
            return rightQuestionPercent;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setRightNum(int rightNum) {
            this.rightNum = rightNum;
        }

        public void setRightQuestionPercent(float rightQuestionPercent) {
            this.rightQuestionPercent = rightQuestionPercent;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
