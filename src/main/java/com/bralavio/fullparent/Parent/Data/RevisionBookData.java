/*
 * Models a revision-book summary: a total, revision question counts for Chinese, maths and
 * English, each with a separate yesterday count, and a list of knowledge points for each subject.
 * Each KnowledgeList entry carries ids, a name, a wrong-question count, an attention flag with two
 * integer margins, and a list of videoLinkVoListBean entries. All three types are plain mutable
 * beans that implement Serializable, so the whole tree can be written with Java serialization,
 * provided the list instances set into them are serializable too. No value is derived or
 * validated; every field holds exactly what its setter received.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization walks into the three knowledge lists and, through them, into each entry's video
 * list, which is why both nested classes also implement Serializable. A non-serializable element
 * anywhere in that tree makes writing fail.
 */
public class RevisionBookData implements Serializable {

    /**
     * Set independently of the subject counts and never recomputed: with Chinese 3, maths 4 and
     * English 5, it still returns whatever setRevisionQuestionTotal received, not 12.
     */
    private int revisionQuestionTotal;
    private int chineseRevisionQuestionNum;
    /**
     * Each yesterday count is its own field, separate from the matching subject total, and nothing
     * here keeps it at or below that total.
     */
    private int yesterdayChineseQuestionNum;
    private int mathRevisionQuestionNum;
    private int yesterdayMathQuestionNum;
    private int englishRevisionQuestionNum;
    private int yesterdayEnglishQuestionNum;
    /**
     * All three subject lists share the KnowledgeList type and stay null until their setters run;
     * getters return the stored list itself, not a copy.
     */
    private List<KnowledgeList> chineseKnowledgeList;
    private List<KnowledgeList> mathKnowledgeList;
    private List<KnowledgeList> englishKnowledgeList;
    /**
     * The getter is named isHasRevisionAnswers, following the JavaBeans is-prefix rule for boolean
     * properties.
     */
    private boolean hasRevisionAnswers;

    /**
     * Prints each list through its elements' toString, so nested knowledge points and their videos
     * all appear, and the output grows with the list sizes.
     */
    @Override
    public String toString() {
        return "RevisionBookData{" +
                "revisionQuestionTotal=" + revisionQuestionTotal +
                ", chineseRevisionQuestionNum=" + chineseRevisionQuestionNum +
                ", yesterdayChineseQuestionNum=" + yesterdayChineseQuestionNum +
                ", mathRevisionQuestionNum=" + mathRevisionQuestionNum +
                ", yesterdayMathQuestionNum=" + yesterdayMathQuestionNum +
                ", englishRevisionQuestionNum=" + englishRevisionQuestionNum +
                ", yesterdayEnglishQuestionNum=" + yesterdayEnglishQuestionNum +
                ", chineseKnowledgeList=" + chineseKnowledgeList +
                ", mathKnowledgeList=" + mathKnowledgeList +
                ", englishKnowledgeList=" + englishKnowledgeList +
                ", hasRevisionAnswers=" + hasRevisionAnswers +
                '}';
    }

    public List<KnowledgeList> getChineseKnowledgeList() {
        return chineseKnowledgeList;
    }

    public int getChineseRevisionQuestionNum() {
        return chineseRevisionQuestionNum;
    }

    public List<KnowledgeList> getEnglishKnowledgeList() {
        return englishKnowledgeList;
    }

    public int getEnglishRevisionQuestionNum() {
        return englishRevisionQuestionNum;
    }

    public List<KnowledgeList> getMathKnowledgeList() {
        return mathKnowledgeList;
    }

    public int getMathRevisionQuestionNum() {
        return mathRevisionQuestionNum;
    }

    public int getRevisionQuestionTotal() {
        return revisionQuestionTotal;
    }

    public int getYesterdayChineseQuestionNum() {
        return yesterdayChineseQuestionNum;
    }

    public int getYesterdayEnglishQuestionNum() {
        return yesterdayEnglishQuestionNum;
    }

    public int getYesterdayMathQuestionNum() {
        return yesterdayMathQuestionNum;
    }

    public boolean isHasRevisionAnswers() {
        return hasRevisionAnswers;
    }

    public void setChineseKnowledgeList(List<KnowledgeList> chineseKnowledgeList) {
        this.chineseKnowledgeList = chineseKnowledgeList;
    }

    public void setChineseRevisionQuestionNum(int chineseRevisionQuestionNum) {
        this.chineseRevisionQuestionNum = chineseRevisionQuestionNum;
    }

    public void setEnglishKnowledgeList(List<KnowledgeList> englishKnowledgeList) {
        this.englishKnowledgeList = englishKnowledgeList;
    }

    public void setEnglishRevisionQuestionNum(int englishRevisionQuestionNum) {
        this.englishRevisionQuestionNum = englishRevisionQuestionNum;
    }

    public void setHasRevisionAnswers(boolean hasRevisionAnswers) {
        this.hasRevisionAnswers = hasRevisionAnswers;
    }

    public void setMathKnowledgeList(List<KnowledgeList> mathKnowledgeList) {
        this.mathKnowledgeList = mathKnowledgeList;
    }

    public void setMathRevisionQuestionNum(int mathRevisionQuestionNum) {
        this.mathRevisionQuestionNum = mathRevisionQuestionNum;
    }

    public void setRevisionQuestionTotal(int revisionQuestionTotal) {
        this.revisionQuestionTotal = revisionQuestionTotal;
    }

    public void setYesterdayChineseQuestionNum(int yesterdayChineseQuestionNum) {
        this.yesterdayChineseQuestionNum = yesterdayChineseQuestionNum;
    }

    public void setYesterdayEnglishQuestionNum(int yesterdayEnglishQuestionNum) {
        this.yesterdayEnglishQuestionNum = yesterdayEnglishQuestionNum;
    }

    public void setYesterdayMathQuestionNum(int yesterdayMathQuestionNum) {
        this.yesterdayMathQuestionNum = yesterdayMathQuestionNum;
    }

    /**
     * Static nested class, so instances exist without an enclosing RevisionBookData; it implements
     * Serializable so it can sit inside the outer object's serialized lists.
     */
    public static class KnowledgeList implements Serializable{

        /**
         * id, howId, sortId and questionId are kept as Strings; if sortId is ever compared as
         * text, "10" orders before "9".
         */
        private String id;
        private String howId;
        private String name;
        private String sortId;
        private String questionId;
        /**
         * Per-knowledge-point count, independent of the subject-level counts in the outer class;
         * nothing here sums these into mathRevisionQuestionNum or the others.
         */
        private int wrongQuestionNum;
        private String subjectName;
        /**
         * This int version is independent of the version each video entry carries in its own
         * field.
         */
        private int version;
        /**
         * needAttention is a plain flag; the two margin ints beside it default to 0 and are stored
         * without any range check.
         */
        private boolean needAttention;
        private int attentionMarginLeft;
        private int attentionMarginTop;
        /**
         * The element type is the lowercase-named videoLinkVoListBean below; the field is null
         * until setVideoLinkVoList is called.
         */
        private List<videoLinkVoListBean> videoLinkVoList;

        public int getAttentionMarginLeft() {
            return attentionMarginLeft;
        }

        public int getAttentionMarginTop() {
            return attentionMarginTop;
        }

        public String getHowId() {
            return howId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getSortId() {
            return sortId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getVersion() {
            return version;
        }

        public List<videoLinkVoListBean> getVideoLinkVoList() {
            return videoLinkVoList;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public boolean isNeedAttention() {
            return needAttention;
        }

        public void setAttentionMarginLeft(int attentionMarginLeft) {
            this.attentionMarginLeft = attentionMarginLeft;
        }

        public void setAttentionMarginTop(int attentionMarginTop) {
            this.attentionMarginTop = attentionMarginTop;
        }

        public void setHowId(String howId) {
            this.howId = howId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedAttention(boolean needAttention) {
            this.needAttention = needAttention;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSortId(String sortId) {
            this.sortId = sortId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVideoLinkVoList(List<videoLinkVoListBean> videoLinkVoList) {
            this.videoLinkVoList = videoLinkVoList;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        /**
         * Includes videoLinkVoList, so each video's own toString is printed inside this one.
         */
        @Override
        public String toString() {
            return "KnowledgeList{" +
                    "id='" + id + '\'' +
                    ", howId='" + howId + '\'' +
                    ", name='" + name + '\'' +
                    ", sortId='" + sortId + '\'' +
                    ", questionId='" + questionId + '\'' +
                    ", wrongQuestionNum=" + wrongQuestionNum +
                    ", subjectName='" + subjectName + '\'' +
                    ", version=" + version +
                    ", needAttention=" + needAttention +
                    ", videoLinkVoList=" + videoLinkVoList +
                    ", attentionMarginLeft=" + attentionMarginLeft +
                    ", attentionMarginTop=" + attentionMarginTop +
                    '}';
        }
    }

    /**
     * Static nested and Serializable, so it can be written as part of a KnowledgeList's video
     * list.
     */
    public static class videoLinkVoListBean implements Serializable{

        private String videoLink;
        private String videoName;
        private String uniteName;
        /**
         * sort and version are ints defaulting to 0; the class itself never orders entries by
         * sort.
         */
        private int sort;
        private int version;
        private String videoId;

        public int getSort() {
            return sort;
        }

        public String getUniteName() {
            return uniteName;
        }

        public int getVersion() {
            return version;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUniteName(String uniteName) {
            this.uniteName = uniteName;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        /**
         * Called when KnowledgeList.toString prints its video list.
         */
        @Override
        public String toString() {
            return "videoLinkVoListBean{" +
                    "videoLink='" + videoLink + '\'' +
                    ", videoName='" + videoName + '\'' +
                    ", uniteName='" + uniteName + '\'' +
                    ", sort=" + sort +
                    ", version=" + version +
                    '}';
        }
    }

}
