/*
 * Carries a childName and grade, a current station number, knowledge and wrong-question counts, a
 * finished flag, a list of StationInfoBean entries and one showStationBean. Each StationInfoBean
 * describes one station by number, type and compete-subject count, while showStationBean pairs a
 * station number with a level. All three are mutable beans with no constructors, so lists and
 * nested objects start null and ints start at 0 until a setter runs; nothing here checks that
 * currStation or showStation matches an entry in stationInfoList.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class SummerReviewBattleData {
    private String childName;
    private int currStation;
    private String grade;
    private int knowledgeNum;
    private int wrongQuestionNum;
    private List<StationInfoBean> stationInfoList;
    /**
     * Its accessors drop the is prefix as isFinish and setFinish, so tools that read bean
     * accessors see a property named finish, while tools that read fields see isFinish.
     */
    private boolean isFinish;
    /**
     * Held as a single nested object, not a list; getShowStation returns null until setShowStation
     * runs.
     */
    private showStationBean showStation;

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

    public showStationBean getShowStation() {
        return showStation;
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

    public void setShowStation(showStationBean showStation) {
        this.showStation = showStation;
    }

    public void setStationInfoList(List<StationInfoBean> stationInfoList) {
        this.stationInfoList = stationInfoList;
    }

    public void setWrongQuestionNum(int wrongQuestionNum) {
        this.wrongQuestionNum = wrongQuestionNum;
    }

    /**
     * Prints the station list and showStation through their own toString methods, so the whole
     * tree appears on one line.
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
                ", showStation=" + showStation +
                '}';
    }

    /**
     * Describes one station by its number, an int type and its compete-subject count; nothing here
     * limits the values.
     */
    public static class StationInfoBean {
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

        @Override
        public String toString() {
            return "StationInfoBean{" +
                    "station=" + station +
                    ", stationType=" + stationType +
                    ", competeSubjectNum='" + competeSubjectNum + '\'' +
                    '}';
        }
    }

    /**
     * level is declared below its accessors; both fields start at 0.
     */
    public static class showStationBean {
        private int station;

        public int getLevel() {
            return level;
        }

        public int getStation() {
            return station;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setStation(int station) {
            this.station = station;
        }

        private int level;
        @Override
        public String toString() {
            return "showStationBean{" +
                    "station=" + station +
                    ", level=" + level +
                    '}';
        }
    }
}
