/*
 * Holds one study report as plain mutable data: the top-level StudyReportData carries scores,
 * counts, names, dates and links, plus lists of nested static bean classes, each describing one
 * row or section of the report. The private fields are reached only through the accessors shown,
 * unless a tool fills them by reflection, and no method computes or cross-checks any value. Every
 * count, rate and flag is exactly what was stored. Seven top-level list getters, plus the list
 * getters of ModuleList, KnowledgePointMasteryListBean and ProgressiveKnowledgeListBean, replace a
 * null field with a new empty ArrayList and keep it; the other list getters can return null. Two
 * beans expose the same status and status text fields under two pairs of accessor names.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every number at 0,
 * every boolean false and every reference null until setters run. Unlike several nested beans, it
 * does not implement Serializable.
 */
public class StudyReportData {

    /**
     * 学习报告接口返回数据
     * <p>
     * 注意：部分list在getter中为空时直接创建list对象，减少空指针
     */

    private double diffLearningScore; //学分差
    /**
     * Like every primitive field here, this starts at 0 when never set, so an absent value and a
     * real zero read the same through the getter.
     */
    private int totalKnowledgeNum;//知识点总数
    private int questionTotalCount;// 做题数
    private int masterWellKnowledgeNum;//掌握知识点
    private int wrongQuestionCount;//错题数
    private String childName;//学生名字
    private String shareImg;//分享海报
    private List<KnowledgePointProportionListBean> knowledgePointProportionList;// 每项带有allTotalCount，即集合所有对象的总题数
    /**
     * Shares its element type with knowledgePointProportionList but is a separate list; its getter
     * also swaps null for an empty list.
     */
    private List<KnowledgePointProportionListBean> otherKnowledgePointProportionList;
    private List<ModuleList> moduleList; //新版的知识点列表《易错知识-->能力分析-->正确率->题型占比》
    private List<SkillMasteryListBean> skillMasteryList; //（新版的知识点列表《技能分析》）
    private List<AccuracyListBean> accuracyList; //（新版的知识点列表《正确率》）
    private List<QuestionTypeMasteryListBean> questionTypeMasteryList; //（新版的知识点列表《题型占比》）
    private List<NewKnowledgeSortList> newKnowledgeSortList;//（新版的知识点列表《错因和考点》）
    private List<knowledgeSortListBean> knowledgeSortList;//包含的信息有知识点名称，掌握程度，错题数，题目数量
    private String reportTime;//时间段
    private String shareLink;//生成报告的链接，用于分享
    /**
     * A plain string like shareImg and shareLink; nothing here checks its format or ties it to the
     * other two.
     */
    private String imgurl;
    private String leagueName;//报告标题
    private double learningScore;//学分
    /**
     * No accessor derives this from learningScore or diffLearningScore; it holds only what was
     * set.
     */
    private int addIntegral;
    private int masterInfirmlyKnowledgeNum;//不太掌握
    private String pdfFilePath;//全部分析的PDF
    private int notMasteredKnowledgeNum;//知识点，需要巩固
    private String subjectName;// 积分记录学科
    private List<ProgressiveKnowledgeListBean> progressiveKnowledgeList;//建议巩固的知识点，递进（从简单开始）
    private List<dayOfWeekVoListBean> dayOfWeekVoList;//七天内知识点
    private String customExercisesDate;//已生成专属练习的指定日期
    private synTrainCountBean synTrainCount; // 同步训练历史做题量概览
    /**
     * The element type comes from WrongBookDataV1, not from this file. The getter returns the
     * field as is, so it may be null, and toString leaves this list out.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoInfos;// 本周重点问题讲解
    private String beginDate;//开始日期
    private String endDate;//结束日期
    /**
     * The getter for this list does not create one on null, so callers must check before
     * iterating.
     */
    private List<englishKnowledgeVideoLinkVoListBean> englishKnowledgeVideoLinkVoList;
    /**
     * A single object rather than a list; its getter returns null when nothing was set.
     */
    private ImportantKnowledgePointDTO importantKnowledgePointDTO;

    /**
     * On the first call with a null field, creates an empty ArrayList, stores it in the field and
     * returns it. Later calls return that same instance, so size() is 0 and a for-each loop runs
     * zero times instead of throwing. Items a caller adds land in this object, and toString then
     * prints [] instead of null.
     */
    public List<AccuracyListBean> getAccuracyList() {
        if (accuracyList == null) {
            accuracyList = new ArrayList<>();
        }
        return accuracyList;
    }

    /**
     * Same create-on-null rule as getAccuracyList. The returned list is the live field, so sorting
     * or filtering it in place changes this report.
     */
    public List<KnowledgePointProportionListBean> getKnowledgePointProportionList() {
        if (knowledgePointProportionList == null) {
            knowledgePointProportionList = new ArrayList<>();
        }
        return knowledgePointProportionList;
    }

    /**
     * Returns a live, never-null list. Each ModuleList inside it has its own null-safe getter for
     * its knowledge rows, so two-level loops need no null checks.
     */
    public List<ModuleList> getModuleList() {
        if (moduleList == null) {
            moduleList = new ArrayList<>();
        }
        return moduleList;
    }

    /**
     * Never returns null. An empty result means either nothing was set or an empty list was set;
     * the two cases can't be told apart.
     */
    public List<KnowledgePointProportionListBean> getOtherKnowledgePointProportionList() {
        if (otherKnowledgePointProportionList == null) {
            otherKnowledgePointProportionList = new ArrayList<>();
        }
        return otherKnowledgePointProportionList;
    }

    /**
     * Creates and keeps an empty list on null. The nested
     * ProgressiveKnowledgeListBean.getKnowledgeList follows the same rule, so walking both levels
     * is null-free.
     */
    public List<ProgressiveKnowledgeListBean> getProgressiveKnowledgeList() {
        if (progressiveKnowledgeList == null) {
            progressiveKnowledgeList = new ArrayList<>();
        }
        return progressiveKnowledgeList;
    }

    /**
     * Null-safe like the other list getters above; the list is returned by reference, not copied.
     */
    public List<QuestionTypeMasteryListBean> getQuestionTypeMasteryList() {
        if (questionTypeMasteryList == null) {
            questionTypeMasteryList = new ArrayList<>();
        }
        return questionTypeMasteryList;
    }

    /**
     * Last of the seven create-on-null getters in this class. Every list getter below returns its
     * field unchanged.
     */
    public List<SkillMasteryListBean> getSkillMasteryList() {
        if (skillMasteryList == null) {
            skillMasteryList = new ArrayList<>();
        }
        return skillMasteryList;
    }

    public int getAddIntegral() {
        return addIntegral;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getChildName() {
        return childName;
    }

    public String getCustomExercisesDate() {
        return customExercisesDate;
    }

    /**
     * Unlike the getters above, returns the field untouched, so the result is null when nothing
     * was set.
     */
    public List<dayOfWeekVoListBean> getDayOfWeekVoList() {
        return dayOfWeekVoList;
    }

    public double getDiffLearningScore() {
        return diffLearningScore;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * May return null; there is no create-on-null step for this list.
     */
    public List<englishKnowledgeVideoLinkVoListBean> getEnglishKnowledgeVideoLinkVoList() {
        return englishKnowledgeVideoLinkVoList;
    }

    public String getImgurl() {
        return imgurl;
    }

    public ImportantKnowledgePointDTO getImportantKnowledgePointDTO() {
        return importantKnowledgePointDTO;
    }

    /**
     * Returns the field as stored and may be null. Elements are knowledgeSortListBean rows, whose
     * own list getters can also return null.
     */
    public List<knowledgeSortListBean> getKnowledgeSortList() {
        return knowledgeSortList;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public double getLearningScore() {
        return learningScore;
    }

    public int getMasterInfirmlyKnowledgeNum() {
        return masterInfirmlyKnowledgeNum;
    }

    public int getMasterWellKnowledgeNum() {
        return masterWellKnowledgeNum;
    }

    /**
     * May be null. Each element's getKnowledgePointMasteryDTOS can be null too, so a nested loop
     * needs two checks.
     */
    public List<NewKnowledgeSortList> getNewKnowledgeSortList() {
        return newKnowledgeSortList;
    }

    public int getNotMasteredKnowledgeNum() {
        return notMasteredKnowledgeNum;
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    public int getQuestionTotalCount() {
        return questionTotalCount;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getSubjectName() {
        return subjectName;
    }


    /**
     * Returns null when no overview was set; callers reading its counts must check first.
     */
    public synTrainCountBean getSynTrainCount() {
        return synTrainCount;
    }

    public int getTotalKnowledgeNum() {
        return totalKnowledgeNum;
    }



    /**
     * Returned as stored and may be null; this list is also absent from toString.
     */
    public List<WrongBookDataV1.videoLinkVoListBean> getVideoInfos() {
        return videoInfos;
    }



    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAccuracyList. Passing null is allowed, because the next getter call replaces it with a
     * fresh empty list.
     */
    public void setAccuracyList(List<AccuracyListBean> accuracyList) {
        this.accuracyList = accuracyList;
    }

    public void setAddIntegral(int addIntegral) {
        this.addIntegral = addIntegral;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCustomExercisesDate(String customExercisesDate) {
        this.customExercisesDate = customExercisesDate;
    }

    /**
     * Stores the reference as given; null stays null here because getDayOfWeekVoList has no
     * fallback.
     */
    public void setDayOfWeekVoList(List<dayOfWeekVoListBean> dayOfWeekVoList) {
        this.dayOfWeekVoList = dayOfWeekVoList;
    }

    public void setDiffLearningScore(int diffLearningScore) {
        this.diffLearningScore = diffLearningScore;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Keeps the given reference; a null argument makes the getter return null.
     */
    public void setEnglishKnowledgeVideoLinkVoList(List<englishKnowledgeVideoLinkVoListBean> englishKnowledgeVideoLinkVoList) {
        this.englishKnowledgeVideoLinkVoList = englishKnowledgeVideoLinkVoList;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setImportantKnowledgePointDTO(ImportantKnowledgePointDTO importantKnowledgePointDTO) {
        this.importantKnowledgePointDTO = importantKnowledgePointDTO;
    }

    /**
     * Null is accepted and becomes an empty list on the next getKnowledgePointProportionList call.
     */
    public void setKnowledgePointProportionList(List<KnowledgePointProportionListBean> knowledgePointProportionList) {
        this.knowledgePointProportionList = knowledgePointProportionList;
    }

    /**
     * Null set here is returned as null, unlike the lists with create-on-null getters.
     */
    public void setKnowledgeSortList(List<knowledgeSortListBean> knowledgeSortList) {
        this.knowledgeSortList = knowledgeSortList;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setLearningScore(double learningScore) {
        this.learningScore = learningScore;
    }

    public void setMasterInfirmlyKnowledgeNum(int masterInfirmlyKnowledgeNum) {
        this.masterInfirmlyKnowledgeNum = masterInfirmlyKnowledgeNum;
    }

    public void setMasterWellKnowledgeNum(int masterWellKnowledgeNum) {
        this.masterWellKnowledgeNum = masterWellKnowledgeNum;
    }

    /**
     * Stores the reference; a later getModuleList call returns this same list, or a new empty one
     * if null was passed.
     */
    public void setModuleList(List<ModuleList> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * The given reference is kept as is, including null.
     */
    public void setNewKnowledgeSortList(List<NewKnowledgeSortList> newKnowledgeSortList) {
        this.newKnowledgeSortList = newKnowledgeSortList;
    }

    public void setNotMasteredKnowledgeNum(int notMasteredKnowledgeNum) {
        this.notMasteredKnowledgeNum = notMasteredKnowledgeNum;
    }

    /**
     * Accepts null; the getter then hands back a fresh empty list.
     */
    public void setOtherKnowledgePointProportionList(List<KnowledgePointProportionListBean> otherKnowledgePointProportionList) {
        this.otherKnowledgePointProportionList = otherKnowledgePointProportionList;
    }

    public void setPdfFilePath(String pdfFilePath) {

        this.pdfFilePath = pdfFilePath;
    }

    /**
     * Stores the reference; null is turned into an empty list only when the getter is next called.
     */
    public void setProgressiveKnowledgeList(List<ProgressiveKnowledgeListBean> progressiveKnowledgeList) {
        this.progressiveKnowledgeList = progressiveKnowledgeList;
    }

    public void setQuestionTotalCount(int questionTotalCount) {
        this.questionTotalCount = questionTotalCount;
    }

    /**
     * Null here becomes an empty list on the next getter call.
     */
    public void setQuestionTypeMasteryList(List<QuestionTypeMasteryListBean> questionTypeMasteryList) {
        this.questionTypeMasteryList = questionTypeMasteryList;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Keeps the caller's list; null is later replaced by the getter.
     */
    public void setSkillMasteryList(List<SkillMasteryListBean> skillMasteryList) {
        this.skillMasteryList = skillMasteryList;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSynTrainCount(synTrainCountBean synTrainCount) {
        this.synTrainCount = synTrainCount;
    }

    public void setTotalKnowledgeNum(int totalKnowledgeNum) {
        this.totalKnowledgeNum = totalKnowledgeNum;
    }


    /**
     * Stores the reference; null is kept and returned as null.
     */
    public void setVideoInfos(List<WrongBookDataV1.videoLinkVoListBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }


    /**
     * Reads the fields directly rather than through the getters, so a lazily created list that was
     * never read prints as null, not []. Null strings print inside quotes, for example
     * childName='null'. synTrainCount's class has no toString, so it prints as the default class
     * name and hash code, and videoInfos is not included at all.
     */
    @Override
    public String toString() {
        return "StudyReportData{" +
                "diffLearningScore=" + diffLearningScore +
                ", newKnowledgeSortList=" + newKnowledgeSortList +
                ", subjectName='" + subjectName + '\'' +
                ", leagueName='" + leagueName + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", learningScore=" + learningScore +
                ", totalKnowledgeNum=" + totalKnowledgeNum +
                ", masterWellKnowledgeNum=" + masterWellKnowledgeNum +
                ", masterInfirmlyKnowledgeNum=" + masterInfirmlyKnowledgeNum +
                ", notMasteredKnowledgeNum=" + notMasteredKnowledgeNum +
                ", addIntegral=" + addIntegral +
                ", questionTotalCount=" + questionTotalCount +
                ", wrongQuestionCount=" + wrongQuestionCount +
                ", imgurl='" + imgurl + '\'' +
                ", childName='" + childName + '\'' +
                ", shareImg='" + shareImg + '\'' +
                ", knowledgePointProportionList=" + knowledgePointProportionList +
                ", otherKnowledgePointProportionList=" + otherKnowledgePointProportionList +
                ", moduleList=" + moduleList +
                ", skillMasteryList=" + skillMasteryList +
                ", accuracyList=" + accuracyList +
                ", questionTypeMasteryList=" + questionTypeMasteryList +
                ", shareLink='" + shareLink + '\'' +
                ", pdfFilePath='" + pdfFilePath + '\'' +
                ", progressiveKnowledgeList=" + progressiveKnowledgeList +
                ", dayOfWeekVoList=" + dayOfWeekVoList +
                ", customExercisesDate='" + customExercisesDate + '\'' +
                ", synTrainCount=" + synTrainCount +
                ", knowledgeSortList=" + knowledgeSortList +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", englishKnowledgeVideoLinkVoList=" + englishKnowledgeVideoLinkVoList +
                ", importantKnowledgePointDTO=" + importantKnowledgePointDTO +
                '}';
    }



    /**
     * One dated entry pairing this child's accuracy with an average, plus two flags. Nothing links
     * the flags to the numbers: with noHomeworkOfMe true, myAccuracy still holds whatever was set,
     * 0.0 by default.
     */
    public static class AccuracyListBean {

        /**
         * Kept as an unparsed string; no ordering or date rule applies here.
         */
        private String date;
        private double myAccuracy;
        private double averageAccuracy;
        /**
         * Defaults to false when never set, the same as an explicit false.
         */
        private boolean noHomeworkOfMe;
        private boolean noHomeworkOfALL;

        public double getAverageAccuracy() {
            return averageAccuracy;
        }

        public String getDate() {
            return date;
        }

        public double getMyAccuracy() {
            return myAccuracy;
        }

        /**
         * The accessor name keeps the field's uppercase ALL, so it is isNoHomeworkOfALL, not
         * isNoHomeworkOfAll.
         */
        public boolean isNoHomeworkOfALL() {
            return noHomeworkOfALL;
        }

        public boolean isNoHomeworkOfMe() {
            return noHomeworkOfMe;
        }

        public void setAverageAccuracy(double averageAccuracy) {
            this.averageAccuracy = averageAccuracy;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMyAccuracy(double myAccuracy) {
            this.myAccuracy = myAccuracy;
        }

        public void setNoHomeworkOfALL(boolean noHomeworkOfALL) {
            this.noHomeworkOfALL = noHomeworkOfALL;
        }

        public void setNoHomeworkOfMe(boolean noHomeworkOfMe) {
            this.noHomeworkOfMe = noHomeworkOfMe;
        }

        @Override
        public String toString() {
            return "AccuracyListBean{" +
                    "date='" + date + '\'' +
                    ", myAccuracy=" + myAccuracy +
                    ", averageAccuracy=" + averageAccuracy +
                    ", noHomeworkOfMe=" + noHomeworkOfMe +
                    ", noHomeworkOfALL=" + noHomeworkOfALL +
                    '}';
        }
    }


    /**
     * Groups knowledgeSortListBean rows under one int status. It implements Serializable, while
     * its element class does not.
     */
    public static class NewKnowledgeSortList implements Serializable {
        /**
         * An int code whose meanings are not defined in this file; 0 is also the default when
         * never set.
         */
        private int status;
        private List<knowledgeSortListBean> knowledgePointMasteryDTOS;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * No create-on-null step, so this can return null.
         */
        public List<knowledgeSortListBean> getKnowledgePointMasteryDTOS() {
            return knowledgePointMasteryDTOS;
        }

        public void setKnowledgePointMasteryDTOS(List<knowledgeSortListBean> knowledgePointMasteryDTOS) {
            this.knowledgePointMasteryDTOS = knowledgePointMasteryDTOS;
        }

        @Override
        public String toString() {
            // Prints the list before the status, the reverse of field order; each row uses
            // knowledgeSortListBean's toString.
            return "NewKnowledgeSortList{" +
                    "knowledgePointMasteryDTOS=" + knowledgePointMasteryDTOS +
                    ", status=" + status +
                    '}';
        }
    }


    /**
     * One knowledge point row, shaped like KnowledgePointMasteryListBean plus two layout margins,
     * an attention flag and video links. All of its list getters return fields as stored, so any
     * may be null.
     */
    public static class knowledgeSortListBean {

        private String knowledgeName;//知识点名字
        private double mastery;//当前掌握率
        /**
         * No check keeps this at or below totalCount. For example, 5 wrong out of 3 total is
         * stored as given.
         */
        private int wrongCount;
        private int totalCount;//当前全部题目
        private int attentionMarginLeft; // 需要引起注意的知识点布局展示样式控制（左侧）
        private int attentionMarginTop; // 需要引起注意的知识点布局展示样式控制（顶部）
        private boolean needAttention; // 是否引起注意
        /**
         * Reuses the nested detail type from KnowledgePointMasteryListBean, so both row classes
         * share one detail shape.
         */
        private List<KnowledgePointMasteryListBean.KnowHowDetailListBean> knowHowDetailList; // 考法详情
        // 掌握度状态
        private int status;
        /**
         * Text paired with status, but the two are set separately and nothing keeps them in step.
         */
        private String statusText;

        /**
         * Elements carry id, name, unit and link strings; the list may be null.
         */
        private List<knowledgeVideoLinkVoListBean> knowledgeVideoLinkVoList;

        /**
         * Returns the field unchanged, possibly null.
         */
        public List<knowledgeVideoLinkVoListBean> getKnowledgeVideoLinkVoList() {
            return knowledgeVideoLinkVoList;
        }

        public void setKnowledgeVideoLinkVoList(List<knowledgeVideoLinkVoListBean> knowledgeVideoLinkVoList) {
            this.knowledgeVideoLinkVoList = knowledgeVideoLinkVoList;
        }

        public int getAttentionMarginLeft() {
            return attentionMarginLeft;
        }

        public void setAttentionMarginLeft(int attentionMarginLeft) {
            this.attentionMarginLeft = attentionMarginLeft;
        }

        public int getAttentionMarginTop() {
            return attentionMarginTop;
        }

        public void setAttentionMarginTop(int attentionMarginTop) {
            this.attentionMarginTop = attentionMarginTop;
        }

        /**
         * Unlike the matching getter in KnowledgePointMasteryListBean, this one does not create an
         * empty list on null.
         */
        public List<KnowledgePointMasteryListBean.KnowHowDetailListBean> getKnowHowDetailList() {
            return knowHowDetailList;
        }

        public void setKnowHowDetailList(List<KnowledgePointMasteryListBean.KnowHowDetailListBean> knowHowDetailList) {
            this.knowHowDetailList = knowHowDetailList;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public double getMastery() {
            return mastery;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        public boolean isNeedAttention() {
            return needAttention;
        }

        public void setNeedAttention(boolean needAttention) {
            this.needAttention = needAttention;
        }

        /**
         * The video link entries have no toString of their own, so they print as class name and
         * hash code. A null list prints as null.
         */
        @Override
        public String toString() {
            return "knowledgeSortListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", mastery=" + mastery +
                    ", wrongCount=" + wrongCount +
                    ", totalCount=" + totalCount +
                    ", knowHowDetailList=" + knowHowDetailList +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    ", needAttention=" + needAttention +
                    ", attentionMarginLeft=" + attentionMarginLeft +
                    ", attentionMarginTop=" + attentionMarginTop +
                    ", knowledgeVideoLinkVoList=" + knowledgeVideoLinkVoList +
                    '}';
        }


    }

    /**
     * Four strings describing one unit video. It has no toString and, unlike
     * englishKnowledgeVideoLinkVoListBean, does not implement Serializable.
     */
    public static class knowledgeVideoLinkVoListBean {

        private String videoId; //单元课程Id
        private String videoName; //单元课程名
        private String uniteName; //单元名
        private String videoLink; //单元课程视频网路链接


        public String getUniteName() {
            return uniteName;
        }

        public void setUniteName(String uniteName) {
            this.uniteName = uniteName;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    /**
     * Like knowledgeVideoLinkVoListBean but without an id and with an int sort. It implements
     * Serializable.
     */
    public static class englishKnowledgeVideoLinkVoListBean implements Serializable {

        private String videoName; //视频网络链接名
        private String uniteName; //视频网络链接单元名
        /**
         * Stored only; no code here orders a list by it, so a list keeps the order it was given
         * in. Defaults to 0.
         */
        private int sort;
        private String videoLink; //视频网络链接

        public String getUniteName() {
            return uniteName;
        }

        public void setUniteName(String uniteName) {
            this.uniteName = uniteName;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            return "englishKnowledgeVideoLinkVoListBean{" +
                    "sort=" + sort +
                    ", uniteName='" + uniteName + '\'' +
                    ", videoLink='" + videoLink + '\'' +
                    ", videoName='" + videoName + '\'' +
                    '}';
        }
    }


    /**
     * One day's summary: two date strings, a weekday string, a count, a flag and that day's
     * knowledge rows. None of the strings are parsed or checked against each other.
     */
    public static class dayOfWeekVoListBean {

        private String dateStr;
        private String date;
        private String dayOfWeekStr;
        /**
         * The getter returns this as stored, so it may be null.
         */
        private List<dayOfWeekKnowledgeVOListBean> dayOfWeekKnowledgeVOList;
        /**
         * Nothing ties this to the size or totals of dayOfWeekKnowledgeVOList; it holds what was
         * set.
         */
        private int countNum;
        private boolean existsHomeworkButUnCorrect;

        public int getCountNum() {
            return countNum;
        }

        public String getDate() {
            return date;
        }

        public String getDateStr() {
            return dateStr;
        }

        public List<dayOfWeekKnowledgeVOListBean> getDayOfWeekKnowledgeVOList() {
            return dayOfWeekKnowledgeVOList;
        }

        public String getDayOfWeekStr() {
            return dayOfWeekStr;
        }

        /**
         * A boolean accessor with a get prefix rather than is; the setter below still pairs with
         * it by name.
         */
        public boolean getExistsHomeworkButUnCorrect() {
            return existsHomeworkButUnCorrect;
        }

        public void setCountNum(int countNum) {
            this.countNum = countNum;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public void setDayOfWeekKnowledgeVOList(List<dayOfWeekKnowledgeVOListBean> dayOfWeekKnowledgeVOList) {
            this.dayOfWeekKnowledgeVOList = dayOfWeekKnowledgeVOList;
        }

        public void setDayOfWeekStr(String dayOfWeekStr) {
            this.dayOfWeekStr = dayOfWeekStr;
        }

        public void setExistsHomeworkButUnCorrect(boolean existsHomeworkButUnCorrect) {
            this.existsHomeworkButUnCorrect = existsHomeworkButUnCorrect;
        }

        @Override
        public String toString() {
            // Wraps the list, countNum and the flag in quotes but leaves date and dayOfWeekStr
            // bare. For example, a count of 3 prints as countNum='3'.
            return "dayOfWeekVoListBean{" +
                    "dateStr='" + dateStr + '\'' +
                    ", date=" + date +
                    ", dayOfWeekStr=" + dayOfWeekStr +
                    ", dayOfWeekKnowledgeVOList='" + dayOfWeekKnowledgeVOList + '\'' +
                    ", countNum='" + countNum + '\'' +
                    ", existsHomeworkButUnCorrect='" + existsHomeworkButUnCorrect + '\'' +
                    '}';
        }
    }

    /**
     * One knowledge point's question and wrong counts for a day. It has no toString, so it prints
     * as class name and hash code inside dayOfWeekVoListBean's output.
     */
    public static class dayOfWeekKnowledgeVOListBean {
        private String knowledgeName;//知识点名字
        private int totalQuestionNum;//当前全部题目
        private int wrongQuestionNum;//错题数

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public int getTotalQuestionNum() {
            return totalQuestionNum;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setTotalQuestionNum(int totalQuestionNum) {
            this.totalQuestionNum = totalQuestionNum;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }
    }


    /*
     *掌握比例/知识点
     * */
    public static class KnowledgePointProportionListBean {
        /**
         * Name of the knowledge point this proportion entry belongs to; may be null.
         */
        private String knowledgeName;
        /**
         * Stored as given; no code here computes it from countNum and allTotalCount.
         */
        private double proportion;
        /**
         * An int count defaulting to 0 when absent.
         */
        private int countNum;
        private int allTotalCount;//总计出现的题目数


        public int getAllTotalCount() {
            return allTotalCount;
        }

        public int getCountNum() {
            return countNum;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public double getProportion() {
            return proportion;
        }

        public void setAllTotalCount(int allTotalCount) {
            this.allTotalCount = allTotalCount;
        }

        public void setCountNum(int countNum) {
            this.countNum = countNum;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }

        @Override
        public String toString() {
            return "KnowledgePointProportionListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", proportion=" + proportion +
                    ", countNum=" + countNum +
                    ", allTotalCount=" + allTotalCount +
                    '}';
        }
    }

    //技能分析
    public static class SkillMasteryListBean {

        /**
         * Skill label paired with a mastery value; the scale of mastery is not fixed or checked
         * here.
         */
        private String skill;
        private double mastery;

        public double getMastery() {
            return mastery;
        }

        public String getSkill() {
            return skill;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        @Override
        public String toString() {
            return "SkillMasteryListBean{" +
                    "skill='" + skill + '\'' +
                    ", mastery=" + mastery +
                    '}';
        }
    }

    /**
     * One report module: a label, an int type code and its knowledge rows. Only the list getter
     * adds behavior, turning null into a kept empty list.
     */
    public static class ModuleList {

        private String module;
        /**
         * An int code defaulting to 0; its meanings are not defined in this file.
         */
        private int type;
        private List<KnowledgePointMasteryListBean> knowledgePointMasteryList;

        /**
         * Creates and stores an empty list when the field is null, so
         * getKnowledgePointMasteryList().size() is 0 rather than an exception.
         */
        public List<KnowledgePointMasteryListBean> getKnowledgePointMasteryList() {
            if (knowledgePointMasteryList == null) {
                knowledgePointMasteryList = new ArrayList<>();
            }
            return knowledgePointMasteryList;
        }

        public String getModule() {
            return module;
        }

        public int getType() {
            return type;
        }

        public void setKnowledgePointMasteryList(List<KnowledgePointMasteryListBean> knowledgePointMasteryList) {
            this.knowledgePointMasteryList = knowledgePointMasteryList;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ModuleList{" +
                    "module='" + module + '\'' +
                    ", type=" + type +
                    ", knowledgePointMasteryList=" + knowledgePointMasteryList +
                    '}';
        }

    }

    /**
     * A knowledge point row that implements Serializable. The status fields are exposed twice:
     * getMasteryStatus and getStatus read the same field, and getMasteryText and getStatusText do
     * too.
     */
    public static class KnowledgePointMasteryListBean implements Serializable {

        private String knowledgeName;//知识点名字
        /**
         * Unlike knowHowDetailList, this list has no create-on-null getter.
         */
        private List<knowledgeVideoLinkVoListBean> knowledgeVideoLinkVoList;
        private double mastery;//当前掌握率
        private int wrongCount;
        private int totalCount;//当前全部题目
        private List<KnowHowDetailListBean> knowHowDetailList; // 考法详情
        private boolean needAttention; // 是否引起注意
        // 掌握度状态
        private int status;
        private String statusText;

        /**
         * Null-safe: returns a kept empty list when nothing was set, so callers can add details
         * straight into it.
         */
        public List<KnowHowDetailListBean> getKnowHowDetailList() {
            if (knowHowDetailList == null) {
                knowHowDetailList = new ArrayList<>();
            }
            return knowHowDetailList;
        }

        public void setKnowHowDetailList(List<KnowHowDetailListBean> knowHowDetailList) {
            this.knowHowDetailList = knowHowDetailList;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        /**
         * May return null; there is no fallback list.
         */
        public List<knowledgeVideoLinkVoListBean> getKnowledgeVideoLinkVoList() {
            return knowledgeVideoLinkVoList;
        }

        public void setKnowledgeVideoLinkVoList(List<knowledgeVideoLinkVoListBean> knowledgeVideoLinkVoList) {
            this.knowledgeVideoLinkVoList = knowledgeVideoLinkVoList;
        }

        public double getMastery() {
            return mastery;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        /**
         * Reads the same status field as getStatus. For example, after setMasteryStatus(2),
         * getStatus() also returns 2.
         */
        public int getMasteryStatus() {
            return status;
        }

        /**
         * Writes the same field as setStatus; whichever setter runs last wins.
         */
        public void setMasteryStatus(int status) {
            this.status = status;
        }

        /**
         * An alias of getStatusText over the one statusText field.
         */
        public String getMasteryText() {
            return statusText;
        }

        /**
         * Shares its field with setStatusText, so setting either overwrites the other.
         */
        public void setMasteryText(String statusText) {
            this.statusText = statusText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        public boolean isNeedAttention() {
            return needAttention;
        }

        public void setNeedAttention(boolean needAttention) {
            this.needAttention = needAttention;
        }

        /**
         * Same value as getMasteryStatus.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Same value as getMasteryText.
         */
        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        @Override
        public String toString() {
            // Reads fields directly, so a detail list never fetched prints as null. The video link
            // list is not part of this string.
            return "KnowledgePointMasteryListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", mastery=" + mastery +
                    ", wrongCount=" + wrongCount +
                    ", totalCount=" + totalCount +
                    ", knowHowDetailList=" + knowHowDetailList +
                    ", status=" + status +
                    ", statusText='" + statusText +
                    ", needAttention='" + needAttention +
                    '}';
        }

        /**
         * Two string ids for one detail entry, shared as an element type with
         * knowledgeSortListBean. It implements Serializable.
         */
        public static class KnowHowDetailListBean implements Serializable {
            private String knowHowDetailId;
            private String knowledgeVersion;

            public String getKnowHowDetailId() {
                return knowHowDetailId;
            }

            public String getKnowledgeVersion() {
                return knowledgeVersion;
            }

            public void setKnowHowDetailId(String knowHowDetailId) {
                this.knowHowDetailId = knowHowDetailId;
            }

            public void setKnowledgeVersion(String knowledgeVersion) {
                this.knowledgeVersion = knowledgeVersion;
            }

            @Override
            public String toString() {
                return "KnowHowDetailListBean{" +
                        "knowHowDetailId='" + knowHowDetailId + '\'' +
                        ", knowledgeVersion='" + knowledgeVersion + '\'' +
                        '}';
            }
        }
    }

    /**
     * A question type row with count, mastery and status. As in KnowledgePointMasteryListBean, the
     * Mastery-named accessors and the Status-named accessors read and write the same two fields.
     */
    public static class QuestionTypeMasteryListBean {

        private String questionType;
        /**
         * An int count defaulting to 0; nothing relates it to mastery.
         */
        private int totalCount;
        private double mastery;
        private int status;
        private String statusText;

        public double getMastery() {
            return mastery;
        }

        /**
         * Returns the status field, the same value getStatus gives.
         */
        public int getMasteryStatus() {
            return status;
        }

        /**
         * Returns statusText, identical to getStatusText.
         */
        public String getMasteryText() {
            return statusText;
        }

        public String getQuestionType() {
            return questionType;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        /**
         * Sets the same field as setStatus; the last call wins.
         */
        public void setMasteryStatus(int status) {
            this.status = status;
        }

        /**
         * Overwrites statusText, the field setStatusText also writes.
         */
        public void setMasteryText(String statusText) {
            this.statusText = statusText;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            return "QuestionTypeMasteryListBean{" +
                    "questionType='" + questionType + '\'' +
                    ", mastery=" + mastery +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

    /**
     * A mastery label with a list of knowledge names under it. The list getter never returns null.
     */
    public static class ProgressiveKnowledgeListBean {

        private String masteryText;
        private List<KnowledgeListBean> knowledgeList;

        /**
         * Turns a null field into a stored empty list, so repeated calls return one shared
         * instance.
         */
        public List<KnowledgeListBean> getKnowledgeList() {
            if (knowledgeList == null) {
                knowledgeList = new ArrayList<>();
            }
            return knowledgeList;
        }

        public String getMasteryText() {
            return masteryText;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setMasteryText(String masteryText) {
            this.masteryText = masteryText;
        }

        @Override
        public String toString() {
            return "ProgressiveKnowledgeListBean{" +
                    "masteryText='" + masteryText + '\'' +
                    ", knowledgeList=" + knowledgeList +
                    '}';
        }

        /**
         * Holds only a name string, which may be null.
         */
        public static class KnowledgeListBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "KnowledgeListBean{" +
                        "name='" + name + '\'' +
                        '}';
            }
        }
    }



    /**
     * A total count, three per-subject counts and two date strings, each stored separately.
     * Nothing checks the total against the parts; for example count 10 with 3, 4 and 2 stays as
     * given. There is no toString.
     */
    public static class synTrainCountBean {

        private int count;
        private int mathCount;
        private int englishCount;
        private int chineseCount;
        /**
         * Kept as a raw string; this bean neither parses it nor compares it with the end date.
         */
        private String synchronousTrainingBeginDate;
        private String synchronousTrainingEndDate;

        public int getChineseCount() {
            return chineseCount;
        }

        public int getCount() {
            return count;
        }

        public int getEnglishCount() {
            return englishCount;
        }

        public int getMathCount() {
            return mathCount;
        }

        public String getSynchronousTrainingBeginDate() {
            return synchronousTrainingBeginDate;
        }

        public String getSynchronousTrainingEndDate() {
            return synchronousTrainingEndDate;
        }

        public void setChineseCount(int chineseCount) {
            this.chineseCount = chineseCount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEnglishCount(int englishCount) {
            this.englishCount = englishCount;
        }

        public void setMathCount(int mathCount) {
            this.mathCount = mathCount;
        }

        public void setSynchronousTrainingBeginDate(String synchronousTrainingBeginDate) {
            this.synchronousTrainingBeginDate = synchronousTrainingBeginDate;
        }

        public void setSynchronousTrainingEndDate(String synchronousTrainingEndDate) {
            this.synchronousTrainingEndDate = synchronousTrainingEndDate;
        }
    }

    /**
     * The one field with an initializer is howDetailSortIdSet, which starts as an empty ArrayList.
     * Every other reference field starts null, and wrongCount starts at 0. It implements
     * Serializable.
     */
    public static class ImportantKnowledgePointDTO implements Serializable {
        /**
         * Despite the name, this is a List, so it keeps insertion order and allows duplicate ids.
         * The setter can still replace it with null.
         */
        private List<String> howDetailSortIdSet = new ArrayList<>();//题型排序
        private String knowledgeName; //知识点名称
        /**
         * A BigDecimal, so it may be null when unset rather than 0.
         */
        private BigDecimal masteryRate; //掌握率
        private String vipId;
        private String knowHowDetailId;
        private String weeklyReportId;
        /**
         * Its element type comes from WrongBookDataV1; the getter returns null when unset.
         */
        private List<WrongBookDataV1.videoLinkVoListBean> videoLink; //视频链接
        private int wrongCount;

        /**
         * Returns the live list, so adding ids through the result changes this object. It is
         * non-null unless the setter stored null.
         */
        public List<String> getHowDetailSortIdSet() {
            return howDetailSortIdSet;
        }

        public String getKnowHowDetailId() {
            return knowHowDetailId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public BigDecimal getMasteryRate() {
            return masteryRate;
        }

        public List<WrongBookDataV1.videoLinkVoListBean> getVideoLink() {
            return videoLink;
        }

        public String getVipId() {
            return vipId;
        }

        public String getWeeklyReportId() {
            return weeklyReportId;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        /**
         * Replaces the initial empty list with the caller's reference, null included.
         */
        public void setHowDetailSortIdSet(List<String> howDetailSortIdSet) {
            this.howDetailSortIdSet = howDetailSortIdSet;
        }

        public void setKnowHowDetailId(String knowHowDetailId) {
            this.knowHowDetailId = knowHowDetailId;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setMasteryRate(BigDecimal masteryRate) {
            this.masteryRate = masteryRate;
        }

        public void setVideoLink(List<WrongBookDataV1.videoLinkVoListBean> videoLink) {
            this.videoLink = videoLink;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public void setWeeklyReportId(String weeklyReportId) {
            this.weeklyReportId = weeklyReportId;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        @Override
        public String toString() {
            // masteryRate is printed inside quotes through BigDecimal's toString, so 0.85 shows as
            // masteryRate='0.85' and null as masteryRate='null'.
            return "ImportantKnowledgePointDTO{" +
                    "howDetailSortIdSet=" + howDetailSortIdSet +
                    ", knowledgeName='" + knowledgeName + '\'' +
                    ", masteryRate='" + masteryRate + '\'' +
                    ", vipId='" + vipId + '\'' +
                    ", knowHowDetailId='" + knowHowDetailId + '\'' +
                    ", weeklyReportId='" + weeklyReportId + '\'' +
                    ", videoLink=" + videoLink +
                    ", wrongCount=" + wrongCount +
                    '}';
        }
    }
}
