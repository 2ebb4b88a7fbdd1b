/*
 * Holds one child's weekly summary as plain mutable properties: identity and avatar strings, four
 * weekly counters, and a list of knowledge points, each a nested bean with a name, a level and a
 * subject. Nothing is computed here. Values go in through setters and come back unchanged through
 * getters, and toString renders the whole object, printing each nested bean through its own
 * toString.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class WeeklyShareData {

    private String vipId;
    private String childName;
    private String childAvatarImgUrl;
    /**
     * The four counters are primitive ints, so a counter that is never set reads as 0 rather than
     * null, and that zero cannot be told apart from a real zero.
     */
    private int studyDaysNum;
    private int wrongQuestionNum;
    private int masteredKnowledgePointNum;
    private int weeklyMaskNum;
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter returns
     * that same object, so a change made through either side is seen by both. Left unset it is
     * null, not empty, so callers must check before iterating.
     */
    private List<knowledgePointListBean> knowledgePointList;

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildAvatarImgUrl() {
        return childAvatarImgUrl;
    }

    public void setChildAvatarImgUrl(String childAvatarImgUrl) {
        this.childAvatarImgUrl = childAvatarImgUrl;
    }

    public int getStudyDaysNum() {
        return studyDaysNum;
    }

    public void setStudyDaysNum(int studyDaysNum) {
        this.studyDaysNum = studyDaysNum;
    }

    public int getWrongQuestionNum() {
        return wrongQuestionNum;
    }

    public void setWrongQuestionNum(int wrongQuestionNum) {
        this.wrongQuestionNum = wrongQuestionNum;
    }

    public int getMasteredKnowledgePointNum() {
        return masteredKnowledgePointNum;
    }

    public void setMasteredKnowledgePointNum(int masteredKnowledgePointNum) {
        this.masteredKnowledgePointNum = masteredKnowledgePointNum;
    }

    public int getWeeklyMaskNum() {
        return weeklyMaskNum;
    }

    public void setWeeklyMaskNum(int weeklyMaskNum) {
        this.weeklyMaskNum = weeklyMaskNum;
    }

    public List<knowledgePointListBean> getKnowledgePointList() {
        return knowledgePointList;
    }

    public void setKnowledgePointList(List<knowledgePointListBean> knowledgePointList) {
        this.knowledgePointList = knowledgePointList;
    }

    @Override
    public String toString() {
        // Output order differs from the declarations, with knowledgePointList printed before
        // weeklyMaskNum; a null list prints as null and a filled one shows each bean's own
        // toString.
        return "WeeklyShareData{" +
                "vipId='" + vipId + '\'' +
                ", childName='" + childName + '\'' +
                ", childAvatarImgUrl='" + childAvatarImgUrl + '\'' +
                ", studyDaysNum=" + studyDaysNum +
                ", wrongQuestionNum=" + wrongQuestionNum +
                ", masteredKnowledgePointNum=" + masteredKnowledgePointNum +
                ", knowledgePointList=" + knowledgePointList +
                ", weeklyMaskNum=" + weeklyMaskNum +
                '}';
    }

    /**
     * Static nested class, so instances can be built without an outer WeeklyShareData; level is an
     * int defaulting to 0, and subject prints without quotes in toString while knowledgeName is
     * quoted.
     */
    public static class knowledgePointListBean {

        private String knowledgeName;
        private int level;
        private String subject;

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public String toString() {
            return "knowledgePointListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", level=" + level +
                    ", subject=" + subject +
                    '}';
        }
    }
}
