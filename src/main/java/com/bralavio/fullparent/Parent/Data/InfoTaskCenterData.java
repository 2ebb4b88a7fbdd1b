/*
 * Holds a growth-coin task-center snapshot: totals for coins, consecutive completions and
 * sign-ins, three task lists that share the TaskListBean shape, and a goods list. Each
 * TaskListBean may carry an ExtraDataBean whose fields are all optional, so one shape covers
 * dates, per-subject counts and a no-data message. Getters return stored values and setters
 * replace them without checks; only the toString methods compute anything.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

/**
 *    Desc：成长币任务中心实体
 */
public class InfoTaskCenterData {
    /**
     * Ints default to 0, so an object whose setters were never called reports zero coins, a zero
     * streak and zero sign-ins rather than an unknown value.
     */
    private int totalGoldNum;   // 成长币
    private int continuousCompleteNum; // 连续完成次数
    private int totalSignInNum; // 累计签到次数
    /**
     * Today, beginner and weekly tasks are three separate lists of the same TaskListBean type; the
     * list that holds a task is the only record of its group, since TaskListBean has no field for
     * it.
     */
    private List<TaskListBean> todayTaskList;   // 今日任务
    private List<TaskListBean> beginnerTaskList;  // 新手任务
    private List<GoodsListBean> goodsList;          // 商品信息列表
    private List<TaskListBean> weeklyTaskList;      // 每周任务

    /**
     * Returns the stored list itself, as the other list getters here do, so changes through the
     * result alter this object; each list is null until set.
     */
    public List<TaskListBean> getBeginnerTaskList() {
        return beginnerTaskList;
    }

    public int getContinuousCompleteNum() {
        return continuousCompleteNum;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<TaskListBean> getTodayTaskList() {
        return todayTaskList;
    }

    public int getTotalGoldNum() {
        return totalGoldNum;
    }

    public int getTotalSignInNum() {
        return totalSignInNum;
    }

    public List<TaskListBean> getWeeklyTaskList() {
        return weeklyTaskList;
    }

    public void setBeginnerTaskList(List<TaskListBean> beginnerTaskList) {
        this.beginnerTaskList = beginnerTaskList;
    }

    public void setContinuousCompleteNum(int continuousCompleteNum) {
        this.continuousCompleteNum = continuousCompleteNum;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setTodayTaskList(List<TaskListBean> todayTaskList) {
        this.todayTaskList = todayTaskList;
    }

    public void setTotalGoldNum(int totalGoldNum) {
        this.totalGoldNum = totalGoldNum;
    }

    public void setTotalSignInNum(int totalSignInNum) {
        this.totalSignInNum = totalSignInNum;
    }

    public void setWeeklyTaskList(List<TaskListBean> weeklyTaskList) {
        this.weeklyTaskList = weeklyTaskList;
    }

    /**
     * Field order differs from declaration, with totalSignInNum printed last.
     */
    @Override
    public String toString() {
        // With totalGoldNum 120 and nothing else set, the text begins
        // InfoTaskCenterData{totalGoldNum=120, continuousCompleteNum=0, todayTaskList=null.
        return "InfoTaskCenterData{" +
                "totalGoldNum=" + totalGoldNum +
                ", continuousCompleteNum=" + continuousCompleteNum +
                ", todayTaskList=" + todayTaskList +
                ", beginnerTaskList=" + beginnerTaskList +
                ", goodsList=" + goodsList +
                ", weeklyTaskList=" + weeklyTaskList +
                ", totalSignInNum=" + totalSignInNum +
                '}';
    }

    /**
     * One task entry; the two booleans default to false, so an entry never given values reads as
     * unfinished and non-VIP.
     */
    public static class TaskListBean {
        private int coinNum;                 // 可获奖励的成长币数量
        private int taskType;                    // 任务类型
        private String name;               // 任务名称
        /**
         * Follows the boolean is-prefix pattern: the field isVipTask is read by isVipTask() and
         * written by setVipTask(boolean).
         */
        private boolean isVipTask;       // 是否为VIP任务
        /**
         * Same pattern: read by isFinished() and written by setFinished(boolean).
         */
        private boolean isFinished;            // 是否完成任务
        /**
         * May be null; nothing here requires or creates it, so callers check it before reading any
         * extra field.
         */
        private ExtraDataBean extraData;         // 额外数据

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

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isVipTask() {
            return isVipTask;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public void setExtraData(ExtraDataBean extraData) {
            this.extraData = extraData;
        }

        /**
         * Assigns without this. because the parameter name finished differs from the field name
         * isFinished.
         */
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
     * One shape for the extra data of every task: no field is required, and any field not set
     * keeps its default, null for the Strings and the list, 0 for the counts and false for
     * hasData.
     */
    public static class ExtraDataBean {
        /**
         * Dates are kept as Strings with no format fixed here; comparing or ordering them requires
         * the caller to parse them.
         */
        private String wrongDate;               // 错题任务的日期
        private String weeklyReportDate;        // 周报签到任务的日期
        private String weeklyReportBeginDate;   // 周报签到任务的开始日期
        private String weeklyReportEndDate;     // 周报签到任务的结束日期
        private String synchronousTrainingDate; // 同步训练任务的日期
        private String synchronousTrainingBeginDate; // 同步训练的开始日期
        private String synchronousTrainingEndDate;   // 同步训练的结束日期
        private List<String> wrongSubjectList;  // 错题任务 错题科目列表
        /**
         * Per-subject counts stored as plain ints with no bound; no total is stored, so a sum must
         * be added up by the reader, for example 2 + 3 + 1 = 6.
         */
        private int chineseCount;
        private int mathCount;
        private int englishCount;
        private int homeworkUnNoteCount;     // 未点评数量
        /**
         * Separate from TaskListBean.taskType; the two ints are stored independently, and nothing
         * here checks that they match.
         */
        private int type;                              // 任务类型
        /**
         * hasData and noDataMsg are independent fields; nothing in this class clears noDataMsg
         * when hasData is true.
         */
        private boolean hasData;                       // 任务是否有数据
        private String noDataMsg;                      // 无数据时的提示文案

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

        public String getNoDataMsg() {
            return noDataMsg;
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

        public int getType() {
            return type;
        }

        public String getWeeklyReportBeginDate() {
            return weeklyReportBeginDate;
        }

        public String getWeeklyReportDate() {
            return weeklyReportDate;
        }

        public String getWeeklyReportEndDate() {
            return weeklyReportEndDate;
        }

        public String getWrongDate() {
            return wrongDate;
        }

        public List<String> getWrongSubjectList() {
            return wrongSubjectList;
        }

        /**
         * Named isHasData because the boolean getter adds the is prefix to the field name hasData.
         */
        public boolean isHasData() {
            return hasData;
        }

        public void setChineseCount(int chineseCount) {
            this.chineseCount = chineseCount;
        }

        public void setEnglishCount(int englishCount) {
            this.englishCount = englishCount;
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }

        public void setHomeworkUnNoteCount(int homeworkUnNoteCount) {
            this.homeworkUnNoteCount = homeworkUnNoteCount;
        }

        public void setMathCount(int mathCount) {
            this.mathCount = mathCount;
        }

        public void setNoDataMsg(String noDataMsg) {
            this.noDataMsg = noDataMsg;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setWeeklyReportBeginDate(String weeklyReportBeginDate) {
            this.weeklyReportBeginDate = weeklyReportBeginDate;
        }

        public void setWeeklyReportDate(String weeklyReportDate) {
            this.weeklyReportDate = weeklyReportDate;
        }

        public void setWeeklyReportEndDate(String weeklyReportEndDate) {
            this.weeklyReportEndDate = weeklyReportEndDate;
        }

        public void setWrongDate(String wrongDate) {
            this.wrongDate = wrongDate;
        }

        public void setWrongSubjectList(List<String> wrongSubjectList) {
            this.wrongSubjectList = wrongSubjectList;
        }

        @Override
        public String toString() {
            // Only wrongDate is wrapped in quotes; the other Strings print bare, so a null
            // noDataMsg appears as noDataMsg=null.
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
                    ", hasData=" + hasData +
                    ", noDataMsg=" + noDataMsg +
                    '}';
        }
    }

    /**
     * One goods entry; cost is an int while sales is a String, so sales needs parsing before any
     * arithmetic, and type is an int with no constants defined here.
     */
    public static class GoodsListBean {
        /**
         * Nothing in this class compares cost with totalGoldNum or subtracts one from the other.
         */
        private int cost;
        private String description;
        private String goodsId;
        private String imgUrl;
        private String sales;
        private String name;
        private int type;        // 货物类型

        public int getCost() {
            return cost;
        }

        public String getDescription() {
            return description;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSales() {
            return sales;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Quotes every String field and leaves cost and type bare.
         */
        @Override
        public String toString() {
            // An entry with only cost 50 set prints as GoodsListBean{cost=50, description='null',
            // goodsId='null', imgUrl='null', sales='null', name='null', type=0}.
            return "GoodsListBean{" +
                    "cost=" + cost +
                    ", description='" + description + '\'' +
                    ", goodsId='" + goodsId + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", sales='" + sales + '\'' +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
