/*
 * Holds a second shape of home summary data: a bulletin, the current child with picture and
 * question counters, a homework dynamic with a report id, today's gold tasks, status codes,
 * wrong-question date and subjects, comment counters and video entries typed from WrongBookDataV1.
 * Methods only store and return fields, apart from toString methods that build debug strings.
 * TodayTask holds TaskListBean items, and each item may carry one ExtraDataBean. TaskListBean and
 * ExtraDataBean are static and can be built on their own, while TodayTask, HomeworkDynamic and
 * Child are inner classes that need an enclosing MainHomeDataV1. All of these are separate types
 * from the like-named ones in MainHomeData.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class MainHomeDataV1 {

    /**
     * bulletin is a single free-text string; it is null until set and has no length or format
     * check.
     */
    private String bulletin;
    private Child currentChild;
    /**
     * everyDaySubmitCommentNum and totalSubmitCommentNum are separate ints. Nothing derives one
     * from the other or checks that the daily figure stays at or below the total.
     */
    private int everyDaySubmitCommentNum;
    /**
     * exerciseStatus and learnStatus are raw int codes with no constants or checks here, so any
     * value set is returned unchanged.
     */
    private int exerciseStatus;
    private HomeworkDynamic homeworkDynamic;
    private int learnStatus;
    private TodayTask todayTask;
    private int totalSubmitCommentNum;
    /**
     * The element type is nested in WrongBookDataV1, so changes to that class change what this
     * field holds. The list is kept by reference and stays null until set.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoInfos;
    /**
     * wrongDate and wrongSubjectList also appear on ExtraDataBean. The two copies are set
     * independently, and nothing here keeps them in step.
     */
    private String wrongDate;
    private List<String> wrongSubjectList;

    public String getBulletin() {
        return bulletin;
    }

    public Child getCurrentChild() {
        return currentChild;
    }

    public int getEveryDaySubmitCommentNum() {
        return everyDaySubmitCommentNum;
    }

    public int getExerciseStatus() {
        return exerciseStatus;
    }

    public HomeworkDynamic getHomeworkDynamic() {
        return homeworkDynamic;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public TodayTask getTodayTask() {
        return todayTask;
    }

    public int getTotalSubmitCommentNum() {
        return totalSubmitCommentNum;
    }

    public List<WrongBookDataV1.videoLinkVoListBean> getVideoInfos() {
        return videoInfos;
    }

    public String getWrongDate() {
        return wrongDate;
    }

    public List<String> getWrongSubjectList() {
        return wrongSubjectList;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setCurrentChild(Child currentChild) {
        this.currentChild = currentChild;
    }

    public void setEveryDaySubmitCommentNum(int everyDaySubmitCommentNum) {
        this.everyDaySubmitCommentNum = everyDaySubmitCommentNum;
    }

    public void setExerciseStatus(int exerciseStatus) {
        this.exerciseStatus = exerciseStatus;
    }

    public void setHomeworkDynamic(HomeworkDynamic homeworkDynamic) {
        this.homeworkDynamic = homeworkDynamic;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    public void setTodayTask(TodayTask todayTask) {
        this.todayTask = todayTask;
    }

    public void setTotalSubmitCommentNum(int totalSubmitCommentNum) {
        this.totalSubmitCommentNum = totalSubmitCommentNum;
    }

    public void setVideoInfos(List<WrongBookDataV1.videoLinkVoListBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setWrongDate(String wrongDate) {
        this.wrongDate = wrongDate;
    }

    public void setWrongSubjectList(List<String> wrongSubjectList) {
        this.wrongSubjectList = wrongSubjectList;
    }

    @Override
    public String toString() {
        // Covers every field except videoInfos. Nested objects print through their own toString,
        // so currentChild shows as Child{name='...', ...}, and a null one prints as null.
        return "MainHomeDataV1{" +
                "currentChild=" + currentChild +
                ", homeworkDynamic=" + homeworkDynamic +
                ", todayTask=" + todayTask +
                ", learnStatus=" + learnStatus +
                ", exerciseStatus=" + exerciseStatus +
                ", bulletin='" + bulletin + '\'' +
                ", wrongDate='" + wrongDate + '\'' +
                ", wrongSubjectList=" + wrongSubjectList +
                ", totalSubmitCommentNum=" + totalSubmitCommentNum +
                ", everyDaySubmitCommentNum=" + everyDaySubmitCommentNum +
                '}';
    }

    /**
     * Because this class is static, new MainHomeDataV1.TaskListBean() works without an outer
     * instance. It pairs a coin reward and task kind with two flags and an optional ExtraDataBean.
     */
    public static class TaskListBean {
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

        private int coinNum;
        private int taskType;
        private String name;
        /**
         * The boolean fields keep the is prefix in their names, while their setters are setVipTask
         * and setFinished. The getters isVipTask() and isFinished() return the fields directly.
         */
        private boolean isVipTask;
        private boolean isFinished;
        /**
         * extraData may stay null for a task. toString then prints extraData=null, and a caller
         * reading nested values must check for null first.
         */
        private ExtraDataBean extraData;

        public int getCoinNum() {
            return coinNum;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVipTask() {
            return isVipTask;
        }

        public void setVipTask(boolean isVipTask) {
            this.isVipTask = isVipTask;
        }

        public boolean isFinished() {
            return isFinished;
        }

        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
        }

        public ExtraDataBean getExtraData() {
            return extraData;
        }

        public void setExtraData(ExtraDataBean extraData) {
            this.extraData = extraData;
        }

    }

    /**
     * goldTotal is stored, not computed from the coinNum values in goldTaskList. A total of 30 may
     * sit beside tasks worth 10 and 15.
     */
    public class TodayTask {
        private int goldTotal;
        private List<TaskListBean> goldTaskList;
        /**
         * signIn, homeWorkAnnotate and wrongPrint are independent flags with no link to the
         * isFinished flags in goldTaskList.
         */
        private boolean signIn;
        private boolean homeWorkAnnotate;
        private boolean wrongPrint;

        @Override
        public String toString() {
            return "TodayTask{" +
                    "goldTotal=" + goldTotal +
                    ", signIn=" + signIn +
                    ", homeWorkAnnotate=" + homeWorkAnnotate +
                    ", wrongPrint=" + wrongPrint +
                    ", goldTaskList=" + goldTaskList +
                    '}';
        }

        public boolean isSignIn() {
            return signIn;
        }

        public void setSignIn(boolean signIn) {
            this.signIn = signIn;
        }

        public boolean isHomeWorkAnnotate() {
            return homeWorkAnnotate;
        }

        public void setHomeWorkAnnotate(boolean homeWorkAnnotate) {
            this.homeWorkAnnotate = homeWorkAnnotate;
        }

        public boolean isWrongPrint() {
            return wrongPrint;
        }

        public void setWrongPrint(boolean wrongPrint) {
            this.wrongPrint = wrongPrint;
        }

        public int getGoldTotal() {
            return goldTotal;
        }

        public void setGoldTotal(int goldTotal) {
            this.goldTotal = goldTotal;
        }

        public List<TaskListBean> getGoldTaskList() {
            return goldTaskList;
        }

        public void setGoldTaskList(List<TaskListBean> goldTaskList) {
            this.goldTaskList = goldTaskList;
        }


    }

    /**
     * Unlike MainHomeData.HomeworkDynamic, this one has no content, read flag or per-subject list.
     * Its toString covers only type and homeworkUnNoteCount, leaving pushId and the report flag
     * out.
     */
    public class HomeworkDynamic {

        @Override
        public String toString() {
            return "HomeworkDynamic{" +
                    "type=" + type +
                    ", homeworkUnNoteCount=" + homeworkUnNoteCount +
                    '}';
        }

        /**
         * homeworkUnNoteCount :  //未批阅作业数量
         * isFeedbackReportGenerated : //是否有批阅报告
         * pushId: // 如果作业有批阅报告，那么批阅报告id为pushId
         *
         */

        private int type;
        private int homeworkUnNoteCount;
        private String pushId;
        private boolean isFeedbackReportGenerated;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHomeworkUnNoteCount() {
            return homeworkUnNoteCount;
        }

        public void setHomeworkUnNoteCount(int homeworkUnNoteCount) {
            this.homeworkUnNoteCount = homeworkUnNoteCount;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public boolean isFeedbackReportGenerated() {
            return isFeedbackReportGenerated;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no this. prefix.
         * The matching getter is isFeedbackReportGenerated().
         */
        public void setFeedbackReportGenerated(boolean feedbackReportGenerated) {
            isFeedbackReportGenerated = feedbackReportGenerated;
        }
    }

    /**
     * Adds four int counters to name and imgUrl. They default to 0 and nothing here relates them
     * to each other; for example, wrongQuestionNum may exceed markQuestionNum.
     */
    public class Child {

        @Override
        public String toString() {
            return "Child{" +
                    "name='" + name + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", homeworkPictureNum=" + homeworkPictureNum +
                    ", markQuestionNum=" + markQuestionNum +
                    ", wrongQuestionNum=" + wrongQuestionNum +
                    ", knowledgePointNum=" + knowledgePointNum +
                    '}';
        }

        private String name;
        private String imgUrl;
        private int homeworkPictureNum;
        private int markQuestionNum;
        private int wrongQuestionNum;
        private int knowledgePointNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getHomeworkPictureNum() {
            return homeworkPictureNum;
        }

        public void setHomeworkPictureNum(int homeworkPictureNum) {
            this.homeworkPictureNum = homeworkPictureNum;
        }

        public int getMarkQuestionNum() {
            return markQuestionNum;
        }

        public void setMarkQuestionNum(int markQuestionNum) {
            this.markQuestionNum = markQuestionNum;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        public int getKnowledgePointNum() {
            return knowledgePointNum;
        }

        public void setKnowledgePointNum(int knowledgePointNum) {
            this.knowledgePointNum = knowledgePointNum;
        }
    }

    /**
     * One bean holds fields for several task kinds at once: wrong-book date and subjects, weekly
     * report dates, per-subject synchronous training counts and dates, and an unreviewed homework
     * count. type, hasData and noDataMsg travel alongside, and nothing here clears the fields that
     * do not apply to a given type.
     */
    public static class ExtraDataBean {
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
                    ", hasData=" + hasData +
                    ", noDataMsg=" + noDataMsg +
                    '}';
        }



        /**
         * hasData and noDataMsg are set independently. Nothing here requires a message when
         * hasData is false or clears one when it is true.
         */
        private int type;
        private boolean hasData;
        private String noDataMsg;

        private int homeworkUnNoteCount;

        /**
         * This pair mirrors wrongDate and wrongSubjectList on the outer object. The list is held
         * by reference and stays null until set.
         */
        private String wrongDate;
        private List<String> wrongSubjectList;

        /**
         * The dates are kept as strings with no parsing. The begin date, end date and single date
         * are not checked for order or format.
         */
        private String weeklyReportDate;
        private String weeklyReportBeginDate;
        private String weeklyReportEndDate;


        public String getWrongDate() {
            return wrongDate;
        }

        public void setWrongDate(String wrongDate) {
            this.wrongDate = wrongDate;
        }

        public List<String> getWrongSubjectList() {
            return wrongSubjectList;
        }

        public void setWrongSubjectList(List<String> wrongSubjectList) {
            this.wrongSubjectList = wrongSubjectList;
        }

        public String getWeeklyReportDate() {
            return weeklyReportDate;
        }


        public void setWeeklyReportDate(String weeklyReportDate) {
            this.weeklyReportDate = weeklyReportDate;
        }

        public String getWeeklyReportBeginDate() {
            return weeklyReportBeginDate;
        }

        public void setWeeklyReportBeginDate(String weeklyReportBeginDate) {
            this.weeklyReportBeginDate = weeklyReportBeginDate;
        }

        public String getWeeklyReportEndDate() {
            return weeklyReportEndDate;
        }

        public void setWeeklyReportEndDate(String weeklyReportEndDate) {
            this.weeklyReportEndDate = weeklyReportEndDate;
        }

        /**
         * These fields are declared after several accessors; declaration order has no effect on
         * the getters and setters that use them. The three subject counts default to 0 and have no
         * total field.
         */
        private int chineseCount;
        private String synchronousTrainingDate;
        private String synchronousTrainingBeginDate;
        private int mathCount;
        private int englishCount;
        private String synchronousTrainingEndDate;


        public boolean isHasData() {
            return hasData;
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }

        public int getHomeworkUnNoteCount() {
            return homeworkUnNoteCount;
        }

        public void setHomeworkUnNoteCount(int homeworkUnNoteCount) {
            this.homeworkUnNoteCount = homeworkUnNoteCount;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getChineseCount() {
            return chineseCount;
        }

        public void setChineseCount(int chineseCount) {
            this.chineseCount = chineseCount;
        }

        public String getSynchronousTrainingDate() {
            return synchronousTrainingDate;
        }

        public void setSynchronousTrainingDate(String synchronousTrainingDate) {
            this.synchronousTrainingDate = synchronousTrainingDate;
        }

        public String getSynchronousTrainingBeginDate() {
            return synchronousTrainingBeginDate;
        }

        public void setSynchronousTrainingBeginDate(String synchronousTrainingBeginDate) {
            this.synchronousTrainingBeginDate = synchronousTrainingBeginDate;
        }

        public int getMathCount() {
            return mathCount;
        }

        public void setMathCount(int mathCount) {
            this.mathCount = mathCount;
        }

        public int getEnglishCount() {
            return englishCount;
        }

        public void setEnglishCount(int englishCount) {
            this.englishCount = englishCount;
        }

        public String getSynchronousTrainingEndDate() {
            return synchronousTrainingEndDate;
        }

        public void setSynchronousTrainingEndDate(String synchronousTrainingEndDate) {
            this.synchronousTrainingEndDate = synchronousTrainingEndDate;
        }

        public String getNoDataMsg() {
            return noDataMsg;
        }

        public void setNoDataMsg(String noDataMsg) {
            this.noDataMsg = noDataMsg;
        }
    }
}
