/*
 * Holds one unit report as a mutable bean: display strings, four knowledge counts, and lists that
 * break the report down by knowledge point and attach videos. Each field is read and written only
 * through its own getter and setter, with no validation, copying or cross-field checks, so
 * whatever a caller stores comes back unchanged. Three nested static types describe the list
 * entries: a name with a proportion, a mastery record that can hold one level of child records,
 * and a video link with an id and a name.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class UnitReportData {

    /**
     * Kept as a String rather than a number, so nothing is rounded or parsed here; a caller that
     * needs arithmetic must parse it and handle null or non-numeric text.
     */
    private String subjectName;
    private String score;
    private String name;
    /**
     * The int counts default to 0 when never set, so a zero cannot be told apart from a missing
     * value.
     */
    private int questionCount;
    private int knowledgeCount;
    /**
     * The mastered, partly mastered and unmastered counts are stored independently; no setter
     * checks them against knowledgeCount or against the lengths of the lists below.
     */
    private int masteredKnowledgeCount;
    private int masteredPartKnowledgeCount;
    private int unmasteredKnowledgeCount;
    private String shareLink;
    private String childName;
    private String grade;
    private String leagueName;
    private String id;
    private String showText;
    /**
     * The list fields stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<KnowledgeProportionListBean> knowledgeProportionList;
    private List<KnowledgeMasteryListBean> knowledgeMasteryList;
    private List<unitVideoLinkVoListListBean> unitVideoLinkVoList;
    /**
     * The element type is nested in WrongBookDataV1, so changes to that class change what this
     * list holds; this is also the only field that toString leaves out.
     */
    private List<WrongBookDataV1.videoLinkVoListBean> videoInfos;



    /**
     * Getters return the stored value directly with no defaulting, so String fields that were
     * never set come back null.
     */
    public String getChildName() {
        return childName;
    }

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public int getKnowledgeCount() {
        return knowledgeCount;
    }

    /**
     * Returns the stored reference itself, so adding or removing entries through it also changes
     * this report's list.
     */
    public List<KnowledgeMasteryListBean> getKnowledgeMasteryList() {
        return knowledgeMasteryList;
    }

    public List<KnowledgeProportionListBean> getKnowledgeProportionList() {
        return knowledgeProportionList;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public int getMasteredKnowledgeCount() {
        return masteredKnowledgeCount;
    }

    public int getMasteredPartKnowledgeCount() {
        return masteredPartKnowledgeCount;
    }

    public String getName() {
        return name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getScore() {
        return score;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShowText() {
        return showText;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<unitVideoLinkVoListListBean> getUnitVideoLinkVoList() {
        return unitVideoLinkVoList;
    }

    public int getUnmasteredKnowledgeCount() {
        return unmasteredKnowledgeCount;
    }

    public List<WrongBookDataV1.videoLinkVoListBean> getVideoInfos() {
        return videoInfos;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgeCount(int knowledgeCount) {
        this.knowledgeCount = knowledgeCount;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here; null is accepted.
     */
    public void setKnowledgeMasteryList(
        List<KnowledgeMasteryListBean> knowledgeMasteryList) {
        this.knowledgeMasteryList = knowledgeMasteryList;
    }

    public void setKnowledgeProportionList(
        List<KnowledgeProportionListBean> knowledgeProportionList) {
        this.knowledgeProportionList = knowledgeProportionList;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setMasteredKnowledgeCount(int masteredKnowledgeCount) {
        this.masteredKnowledgeCount = masteredKnowledgeCount;
    }

    public void setMasteredPartKnowledgeCount(int masteredPartKnowledgeCount) {
        this.masteredPartKnowledgeCount = masteredPartKnowledgeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUnitVideoLinkVoList(
        List<unitVideoLinkVoListListBean> unitVideoLinkVoList) {
        this.unitVideoLinkVoList = unitVideoLinkVoList;
    }

    public void setUnmasteredKnowledgeCount(int unmasteredKnowledgeCount) {
        this.unmasteredKnowledgeCount = unmasteredKnowledgeCount;
    }

    public void setVideoInfos(
        List<WrongBookDataV1.videoLinkVoListBean> videoInfos) {
        this.videoInfos = videoInfos;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string in field order, printing id and showText without quotes
        // and the lists through their own toString. The nested bean types declare no toString, so
        // each list entry shows as its class name and hash code; a list of two proportion entries,
        // for example, prints as two such tokens.
        return "UnitReportData{" +
            "subjectName='" + subjectName + '\'' +
            ", score='" + score + '\'' +
            ", name='" + name + '\'' +
            ", questionCount=" + questionCount +
            ", knowledgeCount=" + knowledgeCount +
            ", masteredKnowledgeCount=" + masteredKnowledgeCount +
            ", masteredPartKnowledgeCount=" + masteredPartKnowledgeCount +
            ", unmasteredKnowledgeCount=" + unmasteredKnowledgeCount +
            ", shareLink='" + shareLink + '\'' +
            ", childName='" + childName + '\'' +
            ", grade='" + grade + '\'' +
            ", leagueName='" + leagueName + '\'' +
            ", knowledgeProportionList=" + knowledgeProportionList +
            ", knowledgeMasteryList=" + knowledgeMasteryList +
            ", id=" + id +
            ", unitVideoLinkVoList=" + unitVideoLinkVoList +
            ", showText=" + showText +
            '}';
    }

    /**
     * One entry of knowledgeProportionList: a name paired with a double proportion. No range is
     * enforced, so any double, including a negative value or NaN, is stored as given.
     */
    public static class KnowledgeProportionListBean {

        private String name;
        private double proportion;

        public String getName() {
            return name;
        }

        public double getProportion() {
            return proportion;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }
    }

    /**
     * One entry of knowledgeMasteryList. Besides the name, status and rate values, it can carry
     * kdList, a list of KdListBean children with the same per-item fields; the children have no
     * list of their own, so nesting stops at one level.
     */
    public static class KnowledgeMasteryListBean {

        private String name;
        private int status;
        /**
         * Both rates are plain doubles with no range check, and nothing here derives one from the
         * other or from status.
         */
        private double currentCorrectRate;
        private double improvedCorrectRate;
        private boolean allWrong;
        private int judgmentBasis;
        private int practiceDifficulty;
        /**
         * The accessors for this field are getTargetRequirement and setTargetRequirement, without
         * the List suffix. Code that matches by field name therefore sees targetRequirementList,
         * while code that matches by bean property sees targetRequirement.
         */
        private List<Integer> targetRequirementList;
        private List<KdListBean> kdList;

        public double getCurrentCorrectRate() {
            return currentCorrectRate;
        }

        public double getImprovedCorrectRate() {
            return improvedCorrectRate;
        }

        public int getJudgmentBasis() {
            return judgmentBasis;
        }

        /**
         * Returns null unless setKdList was called, so an entry without children may give null
         * rather than an empty list.
         */
        public List<KdListBean> getKdList() {
            return kdList;
        }

        public String getName() {
            return name;
        }

        public int getPracticeDifficulty() {
            return practiceDifficulty;
        }

        public int getStatus() {
            return status;
        }

        public List<Integer> getTargetRequirement() {
            return targetRequirementList;
        }

        public boolean isAllWrong() {
            return allWrong;
        }

        public void setAllWrong(boolean allWrong) {
            this.allWrong = allWrong;
        }

        public void setCurrentCorrectRate(double currentCorrectRate) {
            this.currentCorrectRate = currentCorrectRate;
        }

        public void setImprovedCorrectRate(double improvedCorrectRate) {
            this.improvedCorrectRate = improvedCorrectRate;
        }

        public void setJudgmentBasis(int judgmentBasis) {
            this.judgmentBasis = judgmentBasis;
        }

        public void setKdList(
            List<KdListBean> kdList) {
            this.kdList = kdList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPracticeDifficulty(int practiceDifficulty) {
            this.practiceDifficulty = practiceDifficulty;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTargetRequirement(List<Integer> targetRequirementList) {
            this.targetRequirementList = targetRequirementList;
        }

        /**
         * Child record of a mastery entry, holding the same fields as its parent except kdList,
         * and naming the accessors for targetRequirementList in the same way.
         */
        public static class KdListBean{
            private String name;
            private int status;
            private double currentCorrectRate;
            private double improvedCorrectRate;
            private boolean allWrong;
            private int judgmentBasis;
            private int practiceDifficulty;
            private List<Integer> targetRequirementList;

            public double getCurrentCorrectRate() {
                return currentCorrectRate;
            }

            public double getImprovedCorrectRate() {
                return improvedCorrectRate;
            }

            public int getJudgmentBasis() {
                return judgmentBasis;
            }

            public String getName() {
                return name;
            }

            public int getPracticeDifficulty() {
                return practiceDifficulty;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Returns the list itself, not a copy, so callers that modify it change this record.
             */
            public List<Integer> getTargetRequirement() {
                return targetRequirementList;
            }

            public boolean isAllWrong() {
                return allWrong;
            }

            public void setAllWrong(boolean allWrong) {
                this.allWrong = allWrong;
            }

            public void setCurrentCorrectRate(double currentCorrectRate) {
                this.currentCorrectRate = currentCorrectRate;
            }

            public void setImprovedCorrectRate(double improvedCorrectRate) {
                this.improvedCorrectRate = improvedCorrectRate;
            }

            public void setJudgmentBasis(int judgmentBasis) {
                this.judgmentBasis = judgmentBasis;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPracticeDifficulty(int practiceDifficulty) {
                this.practiceDifficulty = practiceDifficulty;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTargetRequirement(List<Integer> targetRequirementList) {
                this.targetRequirementList = targetRequirementList;
            }
        }
    }

    /**
     * One entry of unitVideoLinkVoList: three Strings for id, link and display name, none of them
     * checked; videoLink stays as text and is never turned into a URI.
     */
    public static class unitVideoLinkVoListListBean {

        private String videoId;
        private String videoLink;
        private String videoName;

        public String getVideoId() {
            return videoId;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getVideoName() {
            return videoName;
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
    }
}
