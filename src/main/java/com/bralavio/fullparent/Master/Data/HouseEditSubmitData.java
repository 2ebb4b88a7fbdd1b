/*
 * Collects what is sent back for one student: id, push id, type, suggestion, voice key maps,
 * learning-state scores and per-subject unfinished items. It mirrors the shapes read in
 * HouseEditData, but as static Serializable nested classes. The learningState, subjectHomeworkList
 * and unfinishedList getters create and keep an empty ArrayList on first call, so callers can add
 * to what they get back without a null check.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提交的错题log
 *
 * "subjectHomeworkList": { "subject": "", "startTime": 1592502850000, "endTime": 1592896049000, "finishState": "", "unfinishedList": [ { "name": "" 名称 "active": "" 是否选中 "content": "点击内容" } ] }
 */

public class HouseEditSubmitData implements Serializable {
    /**
     * 学生id
     */
    private String vipId;
    /**
     * 错题记录
     */
    private List<SubhecctData> subjectHomeworkList;
    /**
     * 建议
     */
    private String suggestion;

    private String pushId;
    /**
     * 学习状态  类型
     */
    private int type;
    /**
     * 语音集合
     */
    private List<Map<String, String>> voiceKeyList;
    /**
     * 学习状态
     */
    private List<leandata> learningState;

    /**
     * Creates the list once and stores it: after new HouseEditSubmitData(), calling
     * getLearningState().add(x) twice leaves one list of size 2. Passing null to setLearningState
     * resets it, and the next get makes a fresh empty list.
     */
    public List<leandata> getLearningState() {
        if (learningState == null) {
            learningState = new ArrayList<>();
        }
        return learningState;
    }

    /**
     * Same lazy creation as getLearningState, so SubhecctData entries added to the returned list
     * stay in this object.
     */
    public List<SubhecctData> getSubjectHomeworkList() {
        if (subjectHomeworkList == null) {
            subjectHomeworkList = new ArrayList<>();
        }
        return subjectHomeworkList;
    }

    public String getPushId() {
        return pushId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    /**
     * Unlike the list getters above, this one does no lazy creation and returns null until
     * setVoiceKeyList is called.
     */
    public List<Map<String, String>> getVoiceKeyList() {
        return voiceKeyList;
    }

    public void setLearningState(List<leandata> learningState) {
        this.learningState = learningState;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSubjectHomeworkList(List<SubhecctData> subjectHomeworkList) {
        this.subjectHomeworkList = subjectHomeworkList;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setVoiceKeyList(List<Map<String, String>> voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }

    /**
     * Static nested and Serializable, so it can be created and serialized without an enclosing
     * object. active is an int that defaults to 0.
     */
    public static class Unfinsih implements Serializable {
        /**
         * 名称
         */
        private String name;
        /**
         * 是否选中
         */
        private int active;
        /**
         * 点击内容
         */
        private String content;

        public int getActive() {
            return active;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 提交错题记录
     */
    public static class SubhecctData implements Serializable {
        /**
         * 科目
         */
        private String subject;
        /**
         * 开始时间
         */
        private long startTime;
        /**
         * 结束时间
         */
        private long endTime;
        /**
         * 完成状态
         */
        private int finishState;
        /**
         * 未完成列表
         */
        private List<Unfinsih> unfinishedList;

        /**
         * Lazily created and stored like the outer list getters, so this getter never returns
         * null, even on a new SubhecctData.
         */
        public List<Unfinsih> getUnfinishedList() {
            if (unfinishedList == null) {
                unfinishedList = new ArrayList<>();
            }
            return unfinishedList;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getFinishState() {
            return finishState;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getSubject() {
            return subject;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFinishState(int finishState) {
            this.finishState = finishState;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUnfinishedList(List<Unfinsih> unfinishedList) {
            this.unfinishedList = unfinishedList;
        }
    }

    /**
     * 学生情况
     */
    public static class leandata implements Serializable {
        /**
         * 名称
         */
        private String name;
        /**
         * 评分
         */
        private int score;

        /**
         * score is an int that defaults to 0, and the class places no bound on it.
         */
        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
