/*
 * Models a day's task summary: the total coins earned plus a list of tasks, each task with its
 * coin reward, type code, name, VIP and finished flags, and an optional block of extra details.
 * The two nested static classes nest in that order, MainTodayTaskData to TaskListBean to
 * ExtraDataBean, and all three are plain holders whose fields are filled and read through setters
 * and getters. No field is computed from another, so totalGoldNum is not summed from the tasks'
 * coinNum values and may differ from that sum.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class MainTodayTaskData{
    private int totalGoldNum;//今日赚取金币总数
    /**
     * Null until setGoldTaskList is called; the getter returns this same reference, so a caller
     * that adds or removes tasks through it changes this object's list.
     */
    private List<TaskListBean> goldTaskList;

    public List<TaskListBean> getGoldTaskList() {
        return goldTaskList;
    }

    public int getTotalGoldNum() {
        return totalGoldNum;
    }

    public void setGoldTaskList(List<TaskListBean> goldTaskList) {
        this.goldTaskList = goldTaskList;
    }

    public void setTotalGoldNum(int totalGoldNum) {
        this.totalGoldNum = totalGoldNum;
    }

    @Override
    public String toString() {
        // The list part uses List.toString, which calls TaskListBean.toString on each element, so
        // one call prints the whole nested tree including each task's extra data; a null list
        // prints as null.
        return "MainTodayTaskData{" +
                "totalGoldNum=" + totalGoldNum +
                ", goldTaskList=" + goldTaskList +
                '}';
    }

    /**
     * One task entry; static, so it can be created without an outer MainTodayTaskData instance.
     */
    public static class TaskListBean{
        /**
         * Coin reward for this task, default 0; nothing here rejects negative values or checks it
         * against the parent's total.
         */
        private int coinNum;
        private int taskType;
        private String name;
        /**
         * Boolean fields keep the is prefix, so the accessor pairs are isVipTask()/setVipTask and
         * isFinished()/setFinished; both default to false.
         */
        private boolean isVipTask;
        private boolean isFinished;
        /**
         * Null when the task has no extra details, so callers must check getExtraData() before
         * reading its fields.
         */
        private ExtraDataBean extraData;

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isVipTask() {
            return isVipTask;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public ExtraDataBean getExtraData() {
            return extraData;
        }

        public String getName() {
            return name;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public void setExtraData(ExtraDataBean extraData) {
            this.extraData = extraData;
        }

        public void setFinished(boolean finished) {
            isFinished = finished;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public void setVipTask(boolean vipTask) {
            isVipTask = vipTask;
        }

        @Override
        public String toString() {
            // String concatenation turns a null name or extraData into the text null rather than
            // throwing.
            return "TaskListBean{" +
                    "coinNum=" + coinNum +
                    ", taskType=" + taskType +
                    ", name='" + name + '\'' +
                    ", isVipTask=" + isVipTask +
                    ", isFinished=" + isFinished +
                    ", extraData=" + extraData +
                    '}';
        }

    }

    /**
     * Extra details attached to one task; static so it can be built on its own, and every field is
     * independent, with ints defaulting to 0 and Strings and the list to null.
     */
    public static class ExtraDataBean {
        /**
         * Raw type code with no mapping in this class; the per-subject counts below are likewise
         * stored as given, with no range check.
         */
        private int type;
        private int mathCount;
        private int englishCount;
        private int chineseCount;
        /**
         * Dates are held as text; nothing here parses them, checks their format, or checks that a
         * begin date comes before its end date.
         */
        private String weeklyReportDate;
        private String weeklyReportBeginDate;
        private String weeklyReportEndDate;
        private String wrongDate;
        private int homeworkUnNoteCount;
        private String synchronousTrainingDate;
        private String synchronousTrainingBeginDate;
        private String synchronousTrainingEndDate;
        /**
         * Stored by reference and may be null; the getter returns the same list.
         */
        private List<String> wrongSubjectList;

        public String getWrongDate() {
            return wrongDate;
        }

        public List<String> getWrongSubjectList() {
            return wrongSubjectList;
        }

        public String getWeeklyReportDate() {
            return weeklyReportDate;
        }

        public int getType() {
            return type;
        }

        public int getChineseCount() {
            return chineseCount;
        }

        public int getEnglishCount() {
            return englishCount;
        }

        public int getHomeworkUnNoteCount() {
            return homeworkUnNoteCount;
        }

        public int getMathCount() {
            return mathCount;
        }

        public void setChineseCount(int chineseCount) {
            this.chineseCount = chineseCount;
        }

        public void setEnglishCount(int englishCount) {
            this.englishCount = englishCount;
        }

        public void setHomeworkUnNoteCount(int homeworkUnNoteCount) {
            this.homeworkUnNoteCount = homeworkUnNoteCount;
        }

        public void setMathCount(int mathCount) {
            this.mathCount = mathCount;
        }

        public void setSynchronousTrainingDate(String synchronousTrainingDate) {
            this.synchronousTrainingDate = synchronousTrainingDate;
        }

        public void setWeeklyReportDate(String weeklyReportDate) {
            this.weeklyReportDate = weeklyReportDate;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWrongDate(String wrongDate) {
            this.wrongDate = wrongDate;
        }

        public void setWrongSubjectList(List<String> wrongSubjectList) {
            this.wrongSubjectList = wrongSubjectList;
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

        public String getWeeklyReportBeginDate() {
            return weeklyReportBeginDate;
        }

        public String getWeeklyReportEndDate() {
            return weeklyReportEndDate;
        }

        public void setSynchronousTrainingBeginDate(String synchronousTrainingBeginDate) {
            this.synchronousTrainingBeginDate = synchronousTrainingBeginDate;
        }

        public void setSynchronousTrainingEndDate(String synchronousTrainingEndDate) {
            this.synchronousTrainingEndDate = synchronousTrainingEndDate;
        }

        public void setWeeklyReportBeginDate(String weeklyReportBeginDate) {
            this.weeklyReportBeginDate = weeklyReportBeginDate;
        }

        public void setWeeklyReportEndDate(String weeklyReportEndDate) {
            this.weeklyReportEndDate = weeklyReportEndDate;
        }

        @Override
        public String toString() {
            return "ExtraDataBean{" +
                    "wrongDate='" + wrongDate + '\'' +
                    ", wrongSubjectList=" + wrongSubjectList +
                    ", weeklyReportDate=" + weeklyReportDate +
                    ", weeklyReportBeginDate=" + weeklyReportBeginDate +
                    ", chineseCount=" + chineseCount +
                    ", chineseCount=" + chineseCount +
                    ", synchronousTrainingDate=" + synchronousTrainingDate +
                    ", synchronousTrainingBeginDate=" + synchronousTrainingBeginDate +
                    ", mathCount=" + mathCount +
                    ", englishCount=" + englishCount +
                    ", synchronousTrainingEndDate=" + synchronousTrainingEndDate +
                    ", homeworkUnNoteCount=" + homeworkUnNoteCount +
                    ", type=" + type +
                    '}';
        }
    }

}
