/*
 * Models the summer-review battle map for one child: the current station, grade, knowledge and
 * wrong-question totals, a finish flag and one StationInfoBean per station. Each station bean
 * carries its number, a type code and a completed-subject value. toString prints the whole
 * structure by calling each bean's toString through the list. The sample above shows 20 stations,
 * with type 2 only on the last.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class SummerReviewBattleData {
    /**
     * currStation : 3
     * grade : 小学6年级
     * knowledgeNum : 45
     * wrongQuestionNum : 5
     * stationInfoList : [{"station":1,"stationType":0,"competeSubjectNum":"1/3"},{"station":2,"stationType":0,"competeSubjectNum":"1/3"},{"station":3,"stationType":1,"competeSubjectNum":"0/3"},{"station":4,"stationType":0,"competeSubjectNum":"0/3"},{"station":5,"stationType":1,"competeSubjectNum":"0/3"},{"station":6,"stationType":0,"competeSubjectNum":"0/3"},{"station":7,"stationType":0,"competeSubjectNum":"0/3"},{"station":8,"stationType":1,"competeSubjectNum":"0/3"},{"station":9,"stationType":0,"competeSubjectNum":"0/3"},{"station":10,"stationType":0,"competeSubjectNum":"0/3"},{"station":11,"stationType":1,"competeSubjectNum":"0/3"},{"station":12,"stationType":0,"competeSubjectNum":"0/3"},{"station":13,"stationType":0,"competeSubjectNum":"0/3"},{"station":14,"stationType":1,"competeSubjectNum":"0/3"},{"station":15,"stationType":0,"competeSubjectNum":"0/3"},{"station":16,"stationType":0,"competeSubjectNum":"0/3"},{"station":17,"stationType":1,"competeSubjectNum":"0/3"},{"station":18,"stationType":0,"competeSubjectNum":"0/3"},{"station":19,"stationType":0,"competeSubjectNum":"0/3"},{"station":20,"stationType":2,"competeSubjectNum":"0/3"}]
     * isFinish : true
     */

    private String childName;
    /**
     * In the sample it is 3 and the stations are numbered from 1, so it matches the station field
     * of the third bean, which sits at list index 2.
     */
    private int currStation;
    private String grade;
    private int knowledgeNum;
    private int wrongQuestionNum;
    /**
     * The field name matches the JSON key isFinish; the accessors are isFinish() and
     * setFinish(boolean).
     */
    private boolean isFinish;

    /**
     * Null when the source sends no list; order follows the source.
     */
    private List<StationInfoBean> stationInfoList;

    public String getChildName() {
        return childName;
    }

    public int getCurrStation() {
        return currStation;
    }

    public String getGrade() {
        return grade;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public List<StationInfoBean> getStationInfoList() {
        return stationInfoList;
    }

    public int getWrongQuestionNum() {
        return wrongQuestionNum;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCurrStation(int currStation) {
        this.currStation = currStation;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public void setStationInfoList(List<StationInfoBean> stationInfoList) {
        this.stationInfoList = stationInfoList;
    }

    public void setWrongQuestionNum(int wrongQuestionNum) {
        this.wrongQuestionNum = wrongQuestionNum;
    }

    /**
     * stationInfoList goes through List.toString, which calls each StationInfoBean.toString, so
     * the output grows with the number of stations; a null list prints as null.
     */
    @Override
    public String toString() {
        return "SummerReviewBattleData{" +
                "childName='" + childName + '\'' +
                ", currStation=" + currStation +
                ", grade='" + grade + '\'' +
                ", knowledgeNum=" + knowledgeNum +
                ", wrongQuestionNum=" + wrongQuestionNum +
                ", stationInfoList=" + stationInfoList +
                ", isFinish=" + isFinish +
                '}';
    }

    /**
     * In the sample, type 1 appears at stations 3, 5, 8, 11, 14 and 17, and type 2 only at station
     * 20.
     */
    public static class StationInfoBean {
        /**
         * station : 1
         * stationType : 0 (0:普通，1：详情，2:终点)
         * competeSubjectNum : 1/3
         */
        private int station;
        private int stationType;
        private int competeSubjectNum;

        public int getCompeteSubjectNum() {
            return competeSubjectNum;
        }

        public int getStation() {
            return station;
        }

        public int getStationType() {
            return stationType;
        }

        public void setCompeteSubjectNum(int competeSubjectNum) {
            this.competeSubjectNum = competeSubjectNum;
        }

        public void setStation(int station) {
            this.station = station;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        /**
         * Prints competeSubjectNum inside quotes even though it is an int, e.g.
         * competeSubjectNum='1'.
         */
        @Override
        public String toString() {
            return "StationInfoBean{" +
                    "station=" + station +
                    ", stationType=" + stationType +
                    ", competeSubjectNum='" + competeSubjectNum + '\'' +
                    '}';
        }
    }
}
