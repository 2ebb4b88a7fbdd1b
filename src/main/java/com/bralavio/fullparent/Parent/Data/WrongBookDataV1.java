/*
 * Holds a wrong-question report in one serializable object: overall and yesterday counts per
 * subject, trial settings for wrong-question training, per-subject knowledge lists, video
 * recommendations, separate lists for non-VIP display and per-subject VIP flags. All four nested
 * types are static and Serializable, so the whole graph can go through Java serialization as long
 * as the List implementations stored in it are serializable too. Values only pass through setters
 * and getters, no field is derived from another, and toString prints only part of the state.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping a field here or in a nested class makes earlier serialized instances fail
 * to deserialize.
 */
public class WrongBookDataV1 implements Serializable {

    /**
     * The int counters default to 0 when unset; nothing here keeps wrongQuestionTotal equal to the
     * sum of the three subject counts or relates the yesterday counts to them.
     */
    private int topNum;
    private int wrongQuestionTotal;
    private int wrongChineseNum;
    private int yesterdayChineseNum;
    private int wrongEnglishNum;
    private int yesterdayEnglishNum;
    private int wrongMathNum;
    private int yesterdayMathNum;
    /**
     * Boxed Boolean, so it stays null until set; unboxing the getter's result into a boolean, as
     * in an if test, throws NullPointerException in that case.
     */
    private Boolean isShowTrialOfWrongTrain;
    /**
     * Stored as given with no range check, so a negative value is kept unchanged.
     */
    private int leftTrialNumOfWrongTrain;
    /**
     * Null until set; the bean pairs a date string with a list of subject strings.
     */
    private wrongTrainDataBean wrongTrainData;//错题训练数据
    /**
     * The three subject lists here and the three noVip lists below all use KnowledgeList as their
     * element type, so one rendering path can take any of them; each is null until its setter
     * runs.
     */
    private List<KnowledgeList> chineseKnowledgeList;
    private List<KnowledgeList> englishKnowledgeList;
    private List<KnowledgeList> mathKnowledgeList;
    /**
     * English alone has this extra list of englishKnowledgeVideoListBean items, a different type
     * from the videoLinkVoListBean used by the three VideoInfos lists.
     */
    private List<englishKnowledgeVideoListBean> englishKnowledgeVideoList;
    /**
     * Primitive flag, false by default, set independently of the counts, so it is not recomputed
     * from wrongQuestionTotal.
     */
    private boolean hasWrongAnswers;

    private List<videoLinkVoListBean> chineseVideoInfos;//语文知识点微课推荐
    private List<videoLinkVoListBean> mathVideoInfos;//数学知识点微课推荐
    private List<videoLinkVoListBean> englishVideoInfos;//英语知识点微课推荐

    /**
     * Separate references from the matching subject knowledge lists even though the type is the
     * same; the class never fills one from the other.
     */
    private List<KnowledgeList> noVipChineseNumList;
    private List<KnowledgeList> noVipEnglishNumList;
    private List<KnowledgeList> noVipMathNumList;

    /**
     * Each flag is independent of its subject's lists; the class never clears or filters those
     * lists based on it, so acting on the flag is left to the caller.
     */
    private boolean vipChineseService; //语文详情是否隐藏
    private boolean vipEnglishService;//英语详情是否隐藏
    private boolean vipMathService;//数学详情是否隐藏

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public int getWrongQuestionTotal() {
        return wrongQuestionTotal;
    }

    public void setWrongQuestionTotal(int wrongQuestionTotal) {
        this.wrongQuestionTotal = wrongQuestionTotal;
    }

    public int getWrongChineseNum() {
        return wrongChineseNum;
    }

    public void setWrongChineseNum(int wrongChineseNum) {
        this.wrongChineseNum = wrongChineseNum;
    }

    public int getYesterdayChineseNum() {
        return yesterdayChineseNum;
    }

    public void setYesterdayChineseNum(int yesterdayChineseNum) {
        this.yesterdayChineseNum = yesterdayChineseNum;
    }

    public int getWrongEnglishNum() {
        return wrongEnglishNum;
    }

    public void setWrongEnglishNum(int wrongEnglishNum) {
        this.wrongEnglishNum = wrongEnglishNum;
    }

    public int getYesterdayEnglishNum() {
        return yesterdayEnglishNum;
    }

    public void setYesterdayEnglishNum(int yesterdayEnglishNum) {
        this.yesterdayEnglishNum = yesterdayEnglishNum;
    }

    public int getWrongMathNum() {
        return wrongMathNum;
    }

    public void setWrongMathNum(int wrongMathNum) {
        this.wrongMathNum = wrongMathNum;
    }

    public int getYesterdayMathNum() {
        return yesterdayMathNum;
    }

    public void setYesterdayMathNum(int yesterdayMathNum) {
        this.yesterdayMathNum = yesterdayMathNum;
    }

    /**
     * This accessor pair names the bean property showTrialOfWrongTrain while the field keeps its
     * is prefix, so tools that map by field see isShowTrialOfWrongTrain and tools that map by
     * accessor see showTrialOfWrongTrain.
     */
    public Boolean getShowTrialOfWrongTrain() {
        return isShowTrialOfWrongTrain;
    }

    public void setShowTrialOfWrongTrain(Boolean showTrialOfWrongTrain) {
        isShowTrialOfWrongTrain = showTrialOfWrongTrain;
    }

    public int getLeftTrialNumOfWrongTrain() {
        return leftTrialNumOfWrongTrain;
    }

    public void setLeftTrialNumOfWrongTrain(int leftTrialNumOfWrongTrain) {
        this.leftTrialNumOfWrongTrain = leftTrialNumOfWrongTrain;
    }

    public wrongTrainDataBean getWrongTrainData() {
        return wrongTrainData;
    }

    public void setWrongTrainData(wrongTrainDataBean wrongTrainData) {
        this.wrongTrainData = wrongTrainData;
    }

    /**
     * Getters return the stored list reference, not a copy, so changes a caller makes through it
     * alter this object; setters likewise keep the caller's list.
     */
    public List<KnowledgeList> getChineseKnowledgeList() {
        return chineseKnowledgeList;
    }

    public void setChineseKnowledgeList(List<KnowledgeList> chineseKnowledgeList) {
        this.chineseKnowledgeList = chineseKnowledgeList;
    }

    public List<KnowledgeList> getEnglishKnowledgeList() {
        return englishKnowledgeList;
    }

    public void setEnglishKnowledgeList(List<KnowledgeList> englishKnowledgeList) {
        this.englishKnowledgeList = englishKnowledgeList;
    }

    public List<KnowledgeList> getMathKnowledgeList() {
        return mathKnowledgeList;
    }

    public void setMathKnowledgeList(List<KnowledgeList> mathKnowledgeList) {
        this.mathKnowledgeList = mathKnowledgeList;
    }

    public List<englishKnowledgeVideoListBean> getEnglishKnowledgeVideoList() {
        return englishKnowledgeVideoList;
    }

    public void setEnglishKnowledgeVideoList(List<englishKnowledgeVideoListBean> englishKnowledgeVideoList) {
        this.englishKnowledgeVideoList = englishKnowledgeVideoList;
    }

    public boolean isHasWrongAnswers() {
        return hasWrongAnswers;
    }

    public void setHasWrongAnswers(boolean hasWrongAnswers) {
        this.hasWrongAnswers = hasWrongAnswers;
    }

    public List<videoLinkVoListBean> getChineseVideoInfos() {
        return chineseVideoInfos;
    }

    public void setChineseVideoInfos(List<videoLinkVoListBean> chineseVideoInfos) {
        this.chineseVideoInfos = chineseVideoInfos;
    }

    public List<videoLinkVoListBean> getMathVideoInfos() {
        return mathVideoInfos;
    }

    public void setMathVideoInfos(List<videoLinkVoListBean> mathVideoInfos) {
        this.mathVideoInfos = mathVideoInfos;
    }

    public List<videoLinkVoListBean> getEnglishVideoInfos() {
        return englishVideoInfos;
    }

    public void setEnglishVideoInfos(List<videoLinkVoListBean> englishVideoInfos) {
        this.englishVideoInfos = englishVideoInfos;
    }

    public List<KnowledgeList> getNoVipChineseNumList() {
        return noVipChineseNumList;
    }

    public void setNoVipChineseNumList(List<KnowledgeList> noVipChineseNumList) {
        this.noVipChineseNumList = noVipChineseNumList;
    }

    public List<KnowledgeList> getNoVipEnglishNumList() {
        return noVipEnglishNumList;
    }

    public void setNoVipEnglishNumList(List<KnowledgeList> noVipEnglishNumList) {
        this.noVipEnglishNumList = noVipEnglishNumList;
    }

    public List<KnowledgeList> getNoVipMathNumList() {
        return noVipMathNumList;
    }

    public void setNoVipMathNumList(List<KnowledgeList> noVipMathNumList) {
        this.noVipMathNumList = noVipMathNumList;
    }

    public boolean isVipChineseService() {
        return vipChineseService;
    }

    public void setVipChineseService(boolean vipChineseService) {
        this.vipChineseService = vipChineseService;
    }

    public boolean isVipEnglishService() {
        return vipEnglishService;
    }

    public void setVipEnglishService(boolean vipEnglishService) {
        this.vipEnglishService = vipEnglishService;
    }

    public boolean isVipMathService() {
        return vipMathService;
    }

    public void setVipMathService(boolean vipMathService) {
        this.vipMathService = vipMathService;
    }

    /**
     * Keeps the wrong date as an unparsed string and the training subjects as a string list; being
     * static, it can be created on its own.
     */
    public static class wrongTrainDataBean implements Serializable {

        private String wrongDate;
        private List<String> wrongSubjectList;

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

        @Override
        public String toString() {
            return "wrongTrainDataBean{" +
                    "wrongDate='" + wrongDate + '\'' +
                    ", wrongSubjectList=" + wrongSubjectList +
                    '}';
        }
    }

    /**
     * Element type shared by all six knowledge lists. Besides a name, id and counts it carries two
     * attention margins and a version, all ints that read 0 until set, plus an optional nested
     * list of videoLinkVoListBean.
     */
    public static class KnowledgeList implements Serializable {

        private String id;
        private String name;
        /**
         * wrongQuestionNum and wrongNum are distinct fields with separate accessors; neither is
         * derived from the other, so reading the one that was never filled gives 0 without any
         * error.
         */
        private int wrongQuestionNum;
        private boolean needAttention;
        private int attentionMarginLeft;
        private int attentionMarginTop;
        private int version;
        private List<videoLinkVoListBean> videoLinkVoList;
        /**
         * date is kept as a raw string and, like wrongNum, is left out of toString.
         */
        private String date;
        private int wrongNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        public boolean isNeedAttention() {
            return needAttention;
        }

        public void setNeedAttention(boolean needAttention) {
            this.needAttention = needAttention;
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

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public List<videoLinkVoListBean> getVideoLinkVoList() {
            return videoLinkVoList;
        }

        public void setVideoLinkVoList(List<videoLinkVoListBean> videoLinkVoList) {
            this.videoLinkVoList = videoLinkVoList;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getWrongNum() {
            return wrongNum;
        }

        public void setWrongNum(int wrongNum) {
            this.wrongNum = wrongNum;
        }

        @Override
        public String toString() {
            // date and wrongNum are omitted; videoLinkVoList elements print with Object's default
            // toString because videoLinkVoListBean does not override it, showing class name and
            // hash code rather than contents.
            return "KnowledgeList{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", wrongQuestionNum=" + wrongQuestionNum +
                    ", needAttention=" + needAttention +
                    ", videoLinkVoList=" + videoLinkVoList +
                    ", attentionMarginLeft=" + attentionMarginLeft +
                    ", attentionMarginTop=" + attentionMarginTop +
                    ", version=" + version +
                    '}';
        }
    }

    /**
     * Item of englishKnowledgeVideoList; sort is an int defaulting to 0, and the class applies no
     * ordering itself, so list order is whatever the setter received.
     */
    public static class englishKnowledgeVideoListBean implements Serializable {

        private int sort;
        private String uniteName;
        private String videoLink;
        private String videoName;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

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

        @Override
        public String toString() {
            // The printed label is englishKnowledgeVideoLinkVoListBean rather than the class name,
            // which matters when searching logs for these entries.
            return "englishKnowledgeVideoLinkVoListBean{" +
                    "sort=" + sort +
                    ", uniteName='" + uniteName + '\'' +
                    ", videoLink='" + videoLink + '\'' +
                    ", videoName='" + videoName + '\'' +
                    '}';
        }
    }

    /**
     * Video item used by the three VideoInfos lists and by KnowledgeList.videoLinkVoList. Every
     * field is a String, videoTime included, so no parsing or validation happens here, and with no
     * toString override printing it yields only the class name and hash code.
     */
    public static class videoLinkVoListBean implements Serializable {

        private String videoTime;
        private String pictureUrl;
        private String videoUrl;
        private String subject;
        private String videoName;
        private String videoId;
        /**
         * The same two field names exist on englishKnowledgeVideoListBean, but the classes share
         * no supertype, so moving data between them means copying fields one by one.
         */
        private String uniteName;
        private String videoLink;

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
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
    }

    @Override
    public String toString() {
        // Output stops after hasWrongAnswers: the three VideoInfos lists, the three noVip lists
        // and the three VIP flags never appear in it.
        return "WrongBookDataV1{" +
                "topNum=" + topNum +
                ", wrongQuestionTotal=" + wrongQuestionTotal +
                ", wrongChineseNum=" + wrongChineseNum +
                ", yesterdayChineseNum=" + yesterdayChineseNum +
                ", wrongEnglishNum=" + wrongEnglishNum +
                ", yesterdayEnglishNum=" + yesterdayEnglishNum +
                ", wrongMathNum=" + wrongMathNum +
                ", yesterdayMathNum=" + yesterdayMathNum +
                ", isShowTrialOfWrongTrain=" + isShowTrialOfWrongTrain +
                ", leftTrialNumOfWrongTrain=" + leftTrialNumOfWrongTrain +
                ", wrongTrainData=" + wrongTrainData +
                ", chineseKnowledgeList=" + chineseKnowledgeList +
                ", englishKnowledgeList=" + englishKnowledgeList +
                ", mathKnowledgeList=" + mathKnowledgeList +
                ", englishKnowledgeVideoList=" + englishKnowledgeVideoList +
                ", hasWrongAnswers=" + hasWrongAnswers +
                '}';
    }
}
