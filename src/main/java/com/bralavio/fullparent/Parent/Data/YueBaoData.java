/*
 * Holds one report record as a tree of plain mutable beans. The top level keeps per-student
 * totals, scores and strings, plus two lists. One list holds per-subject mastery counts. The other
 * holds per-subject detail records, which in turn nest learned units, modules with knowledge
 * points, question-type mastery, training groups and weekly scores. Outside TrainingListbean's
 * four String getters and one toString, each getter and setter reads or writes a single field with
 * no range or null check. No state is shared between instances.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

/**
 * A field that is never set stays 0, 0.0, false or null, so a reader cannot tell a reported zero
 * from a missing value.
 */
public class YueBaoData {
    private int addIntegral;
    private int averageUsedTime;
    private double increasedScore;
    private String lastMonth;
    private double learningScore;
    private int questionTotal;
    private String shareLink;
    private String studentName;
    /**
     * A double stored as given; nothing here fixes whether it is a fraction or a percentage, or
     * checks its range.
     */
    private double transcendedStudentProportion;
    private int wrongQuestionCount;
    /**
     * Per-subject counts of mastered, partially mastered and not mastered items, one
     * KnowledgeCountListBean per entry.
     */
    private List<KnowledgeCountListBean> knowledgeCountList;
    /**
     * Per-subject detail records. Nothing links an entry here to the knowledgeCountList entry with
     * the same subject, so a caller pairing the two must compare subject strings itself.
     */
    private List<SubjectKnowledgeInfoListBean> subjectKnowledgeInfoList;

    public int getAddIntegral() {
        return addIntegral;
    }

    public int getAverageUsedTime() {
        return averageUsedTime;
    }

    public double getIncreasedScore() {
        return increasedScore;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public double getLearningScore() {
        return learningScore;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getStudentName() {
        return studentName;
    }

    public double getTranscendedStudentProportion() {
        return transcendedStudentProportion;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    /**
     * Both list getters return the stored List itself, so edits made through the returned list
     * change this object. They return null if the setter was never called.
     */
    public List<KnowledgeCountListBean> getKnowledgeCountList() {
        return knowledgeCountList;
    }

    public List<SubjectKnowledgeInfoListBean> getSubjectKnowledgeInfoList() {
        return subjectKnowledgeInfoList;
    }

    public void setAddIntegral(int addIntegral) {
        this.addIntegral = addIntegral;
    }

    public void setAverageUsedTime(int averageUsedTime) {
        this.averageUsedTime = averageUsedTime;
    }

    public void setIncreasedScore(double increasedScore) {
        this.increasedScore = increasedScore;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public void setLearningScore(double learningScore) {
        this.learningScore = learningScore;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTranscendedStudentProportion(double transcendedStudentProportion) {
        this.transcendedStudentProportion = transcendedStudentProportion;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setKnowledgeCountList(List<KnowledgeCountListBean> knowledgeCountList) {
        this.knowledgeCountList = knowledgeCountList;
    }

    public void setSubjectKnowledgeInfoList(List<SubjectKnowledgeInfoListBean> subjectKnowledgeInfoList) {
        this.subjectKnowledgeInfoList = subjectKnowledgeInfoList;
    }

    /**
     * Three counts for one subject. No total is stored and no count is checked for being
     * non-negative, so any sum for display is computed by the caller.
     */
    public static class KnowledgeCountListBean {
        private int masteredCount;
        private int notMasteredCount;
        private int partiallyMasteredCount;
        private String subject;

        public int getMasteredCount() {
            return masteredCount;
        }

        public int getNotMasteredCount() {
            return notMasteredCount;
        }

        public int getPartiallyMasteredCount() {
            return partiallyMasteredCount;
        }

        public String getSubject() {
            return subject;
        }

        public void setMasteredCount(int masteredCount) {
            this.masteredCount = masteredCount;
        }

        public void setNotMasteredCount(int notMasteredCount) {
            this.notMasteredCount = notMasteredCount;
        }

        public void setPartiallyMasteredCount(int partiallyMasteredCount) {
            this.partiallyMasteredCount = partiallyMasteredCount;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Detail record for one subject. knowledgeNums and questionNums are stored as given and are
     * not recomputed from the nested lists, so they can differ from those lists' sizes.
     */
    public static class SubjectKnowledgeInfoListBean {
        private int knowledgeNums;
        private int questionNums;
        private String pdfFilePath;
        private String subject;
        private List<LearnedUnitListBean> learnedUnitList;
        private List<ModuleList> moduleList;
        private List<QuestionTypeMasteryListBean> questionTypeMasteryList;
        private List<TrainingListbean> trainingList;
        private List<WeeklyReportListBean> weeklyReportList;

        public int getKnowledgeNums() {
            return knowledgeNums;
        }

        public List<LearnedUnitListBean> getLearnedUnitList() {
            return learnedUnitList;
        }

        public List<ModuleList> getModuleList() {
            return moduleList;
        }

        public String getPdfFilePath() {
            return pdfFilePath;
        }

        public int getQuestionNums() {
            return questionNums;
        }

        public List<QuestionTypeMasteryListBean> getQuestionTypeMasteryList() {
            return questionTypeMasteryList;
        }

        public String getSubject() {
            return subject;
        }

        public List<TrainingListbean> getTrainingList() {
            return trainingList;
        }

        public List<WeeklyReportListBean> getWeeklyReportList() {
            return weeklyReportList;
        }

        public void setKnowledgeNums(int knowledgeNums) {
            this.knowledgeNums = knowledgeNums;
        }

        public void setLearnedUnitList(List<LearnedUnitListBean> learnedUnitList) {
            this.learnedUnitList = learnedUnitList;
        }

        public void setModuleList(List<ModuleList> moduleList) {
            this.moduleList = moduleList;
        }

        public void setPdfFilePath(String pdfFilePath) {
            this.pdfFilePath = pdfFilePath;
        }

        public void setQuestionNums(int questionNums) {
            this.questionNums = questionNums;
        }

        public void setQuestionTypeMasteryList(List<QuestionTypeMasteryListBean> questionTypeMasteryList) {
            this.questionTypeMasteryList = questionTypeMasteryList;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTrainingList(List<TrainingListbean> trainingList) {
            this.trainingList = trainingList;
        }

        public void setWeeklyReportList(List<WeeklyReportListBean> weeklyReportList) {
            this.weeklyReportList = weeklyReportList;
        }

        public static class LearnedUnitListBean {
            private String unitName;

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }
        }

        /**
         * Groups knowledge points under a module string and an int type; this class gives the type
         * values no meaning of its own.
         */
        public static class ModuleList {
            private int type;
            private String module;
            private List<KnowledgePointMasteryList> knowledgePointMasteryList;

            /**
             * The accessor pair is named KnowledgePointProportionList, but both methods read and
             * write the field knowledgePointMasteryList. Renaming either side does not rename the
             * other.
             */
            public List<KnowledgePointMasteryList> getKnowledgePointProportionList() {
                return knowledgePointMasteryList;
            }

            public String getModule() {
                return module;
            }

            public int getType() {
                return type;
            }

            public void setKnowledgePointProportionList(List<KnowledgePointMasteryList> knowledgePointMasteryList) {
                this.knowledgePointMasteryList = knowledgePointMasteryList;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Mastery of one knowledge point, kept as a double plus a separate int status and status
         * text. The three are stored independently, so nothing derives the status from the mastery
         * value or keeps them in step.
         */
        public static class KnowledgePointMasteryList {
            private String knowledgeName;
            private double mastery;
            private int status;
            private String statusText;
            private List<KnowHowDetailList> knowHowDetailList;

            public List<KnowHowDetailList> getKnowHowDetailList() {
                return knowHowDetailList;
            }

            public void setKnowHowDetailList(List<KnowHowDetailList> knowHowDetailList) {
                this.knowHowDetailList = knowHowDetailList;
            }

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public double getMastery() {
                return mastery;
            }

            /**
             * The MasteryStatus and MasteryText accessors read and write the fields status and
             * statusText. No getStatus or getStatusText method exists.
             */
            public int getMasteryStatus() {
                return status;
            }

            public String getMasteryText() {
                return statusText;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }

            public void setMastery(double mastery) {
                this.mastery = mastery;
            }

            public void setMasteryStatus(int status) {
                this.status = status;
            }

            public void setMasteryText(String statusText) {
                this.statusText = statusText;
            }
        }

        /**
         * Same mastery, status and text triple as KnowledgePointMasteryList, but keyed by a
         * question type string instead of a knowledge name. The values are again stored
         * independently of one another.
         */
        public static class QuestionTypeMasteryListBean {
            private double mastery;
            private int status;
            private String statusText;
            private String questionType;

            public double getMastery() {
                return mastery;
            }

            public int getMasteryStatus() {
                return status;
            }

            public String getMasteryText() {
                return statusText;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setMastery(double mastery) {
                this.mastery = mastery;
            }

            public void setMasteryStatus(int status) {
                this.status = status;
            }

            public void setMasteryText(String statusText) {
                this.statusText = statusText;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }
        }

        /**
         * Counts for one training group, split into frequent-test and other knowledge, each either
         * mastered or needing strengthening. The four String getters below compute their sums on
         * every call, so a setter change shows in the next call. count, progressiveKnowledgeCount
         * and notProgressiveKnowledgeCount take no part in those sums.
         */
        public static class TrainingListbean {
            private int count;
            private int masteredFrequentTestKnowledgeCount;
            private String name;
            private int needStrengthenFrequentTestKnowledgeCount;
            private int notProgressiveKnowledgeCount;
            private int otherMasteredKnowledgeCount;
            private int otherNeedStrengthenKnowledgeCount;
            private int progressiveKnowledgeCount;
            private int type;
            /**
             * Names with an int type. The count getters do not read this list, so its size need
             * not match any of the stored counts.
             */
            private List<NeedStrenthenKnowledgeListBean> needStrenthenKnowledgeList;

            /**
             * Adds the two frequent-test counts and wraps the result in an HTML font tag with
             * color #FF6465. The inner parentheses make the int addition happen before string
             * concatenation; without them, 3 and 2 would be joined as "32" instead of giving 5.
             * With mastered 3 and need-strengthen 2, the result is the tag around 5.
             */
            public String getFrequentTestKnowledgeCount() {
                return "<font color=\"#FF6465\">" + (getMasteredFrequentTestKnowledgeCount() + getNeedStrengthenFrequentTestKnowledgeCount()) + "</font>";
            }

            /**
             * Mastered total across both groups. With masteredFrequentTest 3 and otherMastered 4,
             * it returns the same colored tag around 7.
             */
            public String getMasteredKnowledgeCount() {
                return "<font color=\"#FF6465\">" + (getMasteredFrequentTestKnowledgeCount() + getOtherMasteredKnowledgeCount()) + "</font>";
            }

            /**
             * Need-strengthen total across both groups. With needStrengthenFrequentTest 2 and
             * otherNeedStrengthen 1, it returns the tag around 3.
             */
            public String getNeedStrengthenKnowledgeCount() {
                return "<font color=\"#FF6465\">" + (getNeedStrengthenFrequentTestKnowledgeCount() + getOtherNeedStrengthenKnowledgeCount()) + "</font>";
            }

            /**
             * Sum of all four split counts, which equals the mastered total plus the
             * need-strengthen total. With 3, 4, 2 and 1 it wraps 10. The sum is int arithmetic and
             * wraps to a negative number past Integer.MAX_VALUE.
             */
            public String getTotalKnowledgeCount() {
                return "<font color=\"#FF6465\">" + (getMasteredFrequentTestKnowledgeCount() + getOtherMasteredKnowledgeCount() + getNeedStrengthenFrequentTestKnowledgeCount() + getOtherNeedStrengthenKnowledgeCount()) + "</font>";
            }

            public int getCount() {
                return count;
            }

            public int getMasteredFrequentTestKnowledgeCount() {
                return masteredFrequentTestKnowledgeCount;
            }

            public String getName() {
                return name;
            }

            public int getNeedStrengthenFrequentTestKnowledgeCount() {
                return needStrengthenFrequentTestKnowledgeCount;
            }

            public int getNotProgressiveKnowledgeCount() {
                return notProgressiveKnowledgeCount;
            }

            public int getOtherMasteredKnowledgeCount() {
                return otherMasteredKnowledgeCount;
            }

            public int getOtherNeedStrengthenKnowledgeCount() {
                return otherNeedStrengthenKnowledgeCount;
            }

            public int getProgressiveKnowledgeCount() {
                return progressiveKnowledgeCount;
            }

            public int getType() {
                return type;
            }

            public List<NeedStrenthenKnowledgeListBean> getNeedStrenthenKnowledgeList() {
                return needStrenthenKnowledgeList;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setMasteredFrequentTestKnowledgeCount(int masteredFrequentTestKnowledgeCount) {
                this.masteredFrequentTestKnowledgeCount = masteredFrequentTestKnowledgeCount;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNeedStrengthenFrequentTestKnowledgeCount(int needStrengthenFrequentTestKnowledgeCount) {
                this.needStrengthenFrequentTestKnowledgeCount = needStrengthenFrequentTestKnowledgeCount;
            }

            public void setNotProgressiveKnowledgeCount(int notProgressiveKnowledgeCount) {
                this.notProgressiveKnowledgeCount = notProgressiveKnowledgeCount;
            }

            public void setOtherMasteredKnowledgeCount(int otherMasteredKnowledgeCount) {
                this.otherMasteredKnowledgeCount = otherMasteredKnowledgeCount;
            }

            public void setOtherNeedStrengthenKnowledgeCount(int otherNeedStrengthenKnowledgeCount) {
                this.otherNeedStrengthenKnowledgeCount = otherNeedStrengthenKnowledgeCount;
            }

            public void setProgressiveKnowledgeCount(int progressiveKnowledgeCount) {
                this.progressiveKnowledgeCount = progressiveKnowledgeCount;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setNeedStrenthenKnowledgeList(List<NeedStrenthenKnowledgeListBean> needStrenthenKnowledgeList) {
                this.needStrenthenKnowledgeList = needStrenthenKnowledgeList;
            }

            /**
             * A single name with an int type, stored as given.
             */
            public static class NeedStrenthenKnowledgeListBean {
                private String name;
                private int type;

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }

        /**
         * One period's score plus a boolean flag. The class does not tie the score to the flag, so
         * both are kept exactly as set.
         */
        public static class WeeklyReportListBean {
            private boolean noHomeworkOfMe;
            private String period;
            private double score;

            public String getPeriod() {
                return period;
            }

            public double getScore() {
                return score;
            }

            public boolean isNoHomeworkOfMe() {
                return noHomeworkOfMe;
            }

            public void setNoHomeworkOfMe(boolean noHomeworkOfMe) {
                this.noHomeworkOfMe = noHomeworkOfMe;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public void setScore(double score) {
                this.score = score;
            }

            /**
             * Lists all three fields as WeeklyReportListBean{period='…', score=…,
             * noHomeworkOfMe=…}. A null period prints as null inside the quotes.
             */
            @Override
            public String toString() {
                return "WeeklyReportListBean{" +
                        "period='" + period + '\'' +
                        ", score=" + score +
                        ", noHomeworkOfMe=" + noHomeworkOfMe +
                        '}';
            }
        }

        /**
         * Two string identifiers kept as given; neither is parsed or checked here.
         */
        public static class KnowHowDetailList {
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
        }
    }
}
