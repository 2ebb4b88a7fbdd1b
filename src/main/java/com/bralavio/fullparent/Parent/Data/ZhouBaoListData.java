/*
 * Holds one period summary: begin and end times as strings, knowledge counts in three mastery
 * bands plus a total, and a list of per-subject learning scores. Each accessor reads or writes a
 * single field; only the nested bean adds a toString.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class ZhouBaoListData {
    /**
     * Begin and end times are kept as unparsed strings, so neither their format nor their order is
     * checked. An end before the begin is stored as is.
     */
    private String beginTime;
    private String endTime;
    private int masterInfirmlyKnowledgeNum;
    private int masterWellKnowledgeNum;
    private int notMasteredKnowledgeNum;
    /**
     * Stored, not computed. With bands of 5, 3 and 2, nothing forces the total to 10, so a
     * mismatch passes through unchanged.
     */
    private int totalKnowledgeNum;
    private List<LearningScoreListBean> learningScoreList;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMasterInfirmlyKnowledgeNum() {
        return masterInfirmlyKnowledgeNum;
    }

    public int getMasterWellKnowledgeNum() {
        return masterWellKnowledgeNum;
    }

    public int getNotMasteredKnowledgeNum() {
        return notMasteredKnowledgeNum;
    }

    public int getTotalKnowledgeNum() {
        return totalKnowledgeNum;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Edits made through the returned
     * list change this object.
     */
    public List<LearningScoreListBean> getLearningScoreList() {
        return learningScoreList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMasterInfirmlyKnowledgeNum(int masterInfirmlyKnowledgeNum) {
        this.masterInfirmlyKnowledgeNum = masterInfirmlyKnowledgeNum;
    }

    public void setMasterWellKnowledgeNum(int masterWellKnowledgeNum) {
        this.masterWellKnowledgeNum = masterWellKnowledgeNum;
    }

    public void setNotMasteredKnowledgeNum(int notMasteredKnowledgeNum) {
        this.notMasteredKnowledgeNum = notMasteredKnowledgeNum;
    }

    public void setTotalKnowledgeNum(int totalKnowledgeNum) {
        this.totalKnowledgeNum = totalKnowledgeNum;
    }

    public void setLearningScoreList(List<LearningScoreListBean> learningScoreList) {
        this.learningScoreList = learningScoreList;
    }

    /**
     * One subject's learning score. Subjects are not checked for uniqueness, so the list can hold
     * two entries for the same subject.
     */
    public static class LearningScoreListBean {
        private double learningScore;
        private String subject;

        public double getLearningScore() {
            return learningScore;
        }

        public String getSubject() {
            return subject;
        }

        public void setLearningScore(double learningScore) {
            this.learningScore = learningScore;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Prints subject then learningScore as LearningScoreListBean{subject='…',
         * learningScore=…}. A null subject prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "LearningScoreListBean{" +
                    "subject='" + subject + '\'' +
                    ", learningScore=" + learningScore +
                    '}';
        }
    }
}
