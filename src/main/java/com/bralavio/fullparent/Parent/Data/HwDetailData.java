/*
 * Models one homework's detail as nested beans. At the top sit the subject, a correction status
 * and a wrong-question count. Below them are lists of pictures, comments, wrong-question and other
 * knowledge points, wrong items grouped by book, related knowledge, unfinished entries and book
 * names. Wrong items nest three levels deep: WrongItemListBean per book, BookCourseListBean per
 * period and unit, and QuestionListBean per question position, so callers walk the levels in that
 * order. No field has a default, so every list is null until set, and nothing here computes or
 * checks a value.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class HwDetailData {

    private String subject;
    /**
     * correctionStatus is a plain int, and this class defines no named constants for it. HW_STATUS
     * below sits inside HomeworkListBean and is not tied to this field by any code.
     */
    private int correctionStatus;
    /**
     * Stored on its own, not counted from wrongItemList or the knowledge lists, so it can disagree
     * with their sizes when they are set separately.
     */
    private int wrongQuestionCount;
    private List<HomeworkListBean> homeworkList;
    private List<HomeworkCommentListBean> homeworkCommentList;
    /**
     * wrongQuestionKnowledgeList and otherKnowledgeList share WrongQuestionKnowledgeListBean, so
     * both carry the same name, count and proportion fields and can be shown with the same code.
     */
    private List<WrongQuestionKnowledgeListBean> wrongQuestionKnowledgeList;
    private List<WrongItemListBean> wrongItemList;
    private List<RelateKnowledgeListBean> relateKnowledgeList;
    /**
     * Plain strings, with nothing in this class linking them by id or index to entries in
     * homeworkList.
     */
    private List<String> unfinishedList;
    private List<WrongQuestionKnowledgeListBean> otherKnowledgeList;
    /**
     * bookNameList and homeworkId have accessors like the rest, but toString leaves them out, so
     * they are missing from logged output.
     */
    private List<String> bookNameList;
    private String homeworkId;

    public List<String> getBookNameList() {
        return bookNameList;
    }

    public int getCorrectionStatus() {
        return correctionStatus;
    }

    public List<HomeworkCommentListBean> getHomeworkCommentList() {
        return homeworkCommentList;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public List<HomeworkListBean> getHomeworkList() {
        return homeworkList;
    }

    public List<WrongQuestionKnowledgeListBean> getOtherKnowledgeList() {
        return otherKnowledgeList;
    }

    public List<RelateKnowledgeListBean> getRelateKnowledgeList() {
        return relateKnowledgeList;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getUnfinishedList() {
        return unfinishedList;
    }

    public List<WrongItemListBean> getWrongItemList() {
        return wrongItemList;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public List<WrongQuestionKnowledgeListBean> getWrongQuestionKnowledgeList() {
        return wrongQuestionKnowledgeList;
    }

    public void setBookNameList(List<String> bookNameList) {
        this.bookNameList = bookNameList;
    }

    public void setCorrectionStatus(int correctionStatus) {
        this.correctionStatus = correctionStatus;
    }

    public void setHomeworkCommentList(List<HomeworkCommentListBean> homeworkCommentList) {
        this.homeworkCommentList = homeworkCommentList;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkList(List<HomeworkListBean> homeworkList) {
        this.homeworkList = homeworkList;
    }

    public void setOtherKnowledgeList(List<WrongQuestionKnowledgeListBean> otherKnowledgeList) {
        this.otherKnowledgeList = otherKnowledgeList;
    }

    public void setRelateKnowledgeList(List<RelateKnowledgeListBean> relateKnowledgeList) {
        this.relateKnowledgeList = relateKnowledgeList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnfinishedList(List<String> unfinishedList) {
        this.unfinishedList = unfinishedList;
    }

    public void setWrongItemList(List<WrongItemListBean> wrongItemList) {
        this.wrongItemList = wrongItemList;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public void setWrongQuestionKnowledgeList(List<WrongQuestionKnowledgeListBean> wrongQuestionKnowledgeList) {
        this.wrongQuestionKnowledgeList = wrongQuestionKnowledgeList;
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' toString. WrongQuestionKnowledgeListBean is
        // the only bean here that overrides it, so the other beans print in Object's default
        // class-name-and-hash form rather than showing their fields.
        return "HwDetailData{" +
                "subject='" + subject + '\'' +
                ", correctionStatus=" + correctionStatus +
                ", wrongQuestionCount=" + wrongQuestionCount +
                ", homeworkList=" + homeworkList +
                ", homeworkCommentList=" + homeworkCommentList +
                ", wrongQuestionKnowledgeList=" + wrongQuestionKnowledgeList +
                ", wrongItemList=" + wrongItemList +
                ", relateKnowledgeList=" + relateKnowledgeList +
                ", unfinishedList=" + unfinishedList +
                ", otherKnowledgeList=" + otherKnowledgeList +
                '}';
    }

    //作业
    public static class HomeworkListBean {

        /**
         * One picture of the homework with its id, image URL, comment and status. isComposition
         * and compositionCorrected are raw ints, and nothing here converts them to booleans.
         */
        private int compositionCorrected;
        private String homeworkComment;
        private String homeworkPictureId;
        private String homeworkPictureUrl;
        private int isComposition;
        private int status;
        /**
         * Typed with HwFeedbackData's nested CompositionCommentModuleListBean, not the same-named
         * class nested in HomeworkCommentListBean below. The two are distinct types, so a list of
         * one cannot be assigned where the other is expected.
         */
        private List<HwFeedbackData.CorrectListBean.HomeworkCommentListBean.CompositionCommentModuleListBean>
                compositionCommentModuleList;
        /**
         * A plain list of AnswerData that is null until set. Nothing here processes it or ties it
         * to a particular question.
         */
        private List<AnswerData> exerciseQuestionAnswer4CorrectDTOList;

        public List<HwFeedbackData.CorrectListBean.HomeworkCommentListBean.CompositionCommentModuleListBean> getCompositionCommentModuleList() {
            return compositionCommentModuleList;
        }

        public int getCompositionCorrected() {
            return compositionCorrected;
        }

        public List<AnswerData> getExerciseQuestionAnswer4CorrectDTOList() {
            return exerciseQuestionAnswer4CorrectDTOList;
        }

        public String getHomeworkComment() {
            return homeworkComment;
        }

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public String getHomeworkPictureUrl() {
            return homeworkPictureUrl;
        }

        public int getIsComposition() {
            return isComposition;
        }

        public int getStatus() {
            return status;
        }

        public void setCompositionCommentModuleList(List<HwFeedbackData.CorrectListBean.HomeworkCommentListBean.CompositionCommentModuleListBean> compositionCommentModuleList) {
            this.compositionCommentModuleList = compositionCommentModuleList;
        }

        public void setCompositionCorrected(int compositionCorrected) {
            this.compositionCorrected = compositionCorrected;
        }

        public void setExerciseQuestionAnswer4CorrectDTOList(List<AnswerData> exerciseQuestionAnswer4CorrectDTOList) {
            this.exerciseQuestionAnswer4CorrectDTOList = exerciseQuestionAnswer4CorrectDTOList;
        }

        public void setHomeworkComment(String homeworkComment) {
            this.homeworkComment = homeworkComment;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setHomeworkPictureUrl(String homeworkPictureUrl) {
            this.homeworkPictureUrl = homeworkPictureUrl;
        }

        public void setIsComposition(int isComposition) {
            this.isComposition = isComposition;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * A non-static inner class, but its fields are compile-time int constants, so code reads
         * them as HomeworkListBean.HW_STATUS.HW_STATUS_CORRECT without any instance. The codes run
         * from 0 to 4 and then 10 and 11, and no name is defined for 5 through 9.
         */
        public class HW_STATUS {
            public static final int HW_STATUS_NORMAL = 0;
            public static final int HW_STATUS_MOHU = 1;//图像太模糊
            public static final int HW_STATUS_BUPAI = 2;//未拍摄到完整图像
            public static final int HW_STATUS_DJ = 3;
            public static final int HW_STATUS_BUQUAN = 4;//题目图像不全
            public static final int HW_STATUS_BUPI = 10;//尚未批改
            public static final int HW_STATUS_CORRECT = 11;//已批改
        }
    }

    //错题知识点
    public static class WrongQuestionKnowledgeListBean {

        /**
         * Wrong-question statistics for one knowledge point. The proportion is stored as given,
         * not computed from wrongQuestionCount, so nothing here keeps the two consistent.
         */
        private String knowledgeName;
        private String howDetailsId;
        private int version;
        private int wrongQuestionCount;
        /**
         * A double with no range check, so any value a caller or parser supplies is kept.
         */
        private double wrongQuestionProportion;

        public String getHowDetailsId() {
            return howDetailsId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public int getVersion() {
            return version;
        }

        public int getWrongQuestionCount() {
            return wrongQuestionCount;
        }

        public double getWrongQuestionProportion() {
            return wrongQuestionProportion;
        }

        public void setHowDetailsId(String howDetailsId) {
            this.howDetailsId = howDetailsId;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setWrongQuestionCount(int wrongQuestionCount) {
            this.wrongQuestionCount = wrongQuestionCount;
        }

        public void setWrongQuestionProportion(double wrongQuestionProportion) {
            this.wrongQuestionProportion = wrongQuestionProportion;
        }

        @Override
        public String toString() {
            // Numbers print by string concatenation, so a wrongQuestionProportion of 0.25 shows as
            // 0.25, and a value of 1 shows as 1.0 because the field is a double.
            return "WrongQuestionKnowledgeListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", howDetailsId='" + howDetailsId + '\'' +
                    ", version=" + version +
                    ", wrongQuestionCount=" + wrongQuestionCount +
                    ", wrongQuestionProportion=" + wrongQuestionProportion +
                    '}';
        }
    }

    /**
     * The top of the three-level wrong-item grouping: one book name with its period and unit
     * sections, each listing the positions of its wrong questions.
     */
    public static class WrongItemListBean {

        private String bookName;
        /**
         * Null until set. An empty list and a null list are different states here, and callers
         * must handle both.
         */
        private List<BookCourseListBean> bookCourseList;

        public List<BookCourseListBean> getBookCourseList() {
            return bookCourseList;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookCourseList(List<BookCourseListBean> bookCourseList) {
            this.bookCourseList = bookCourseList;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        /**
         * Groups wrong questions under a period label and a unit label, both stored as free text
         * with no format check.
         */
        public static class BookCourseListBean {

            private String period;
            private String unit;
            private List<QuestionListBean> questionList;

            public String getPeriod() {
                return period;
            }

            public List<QuestionListBean> getQuestionList() {
                return questionList;
            }

            public String getUnit() {
                return unit;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public void setQuestionList(List<QuestionListBean> questionList) {
                this.questionList = questionList;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * Locates one wrong answer by bigQuestionIndex, smallQuestionIndex and spaceIndex, all
             * kept as strings. Sorting them as text puts "10" before "2", so parse them to numbers
             * first if numeric order matters.
             */
            public static class QuestionListBean {

                private String bigQuestionIndex;
                private String smallQuestionIndex;
                private String spaceIndex;

                public String getBigQuestionIndex() {
                    return bigQuestionIndex;
                }

                public String getSmallQuestionIndex() {
                    return smallQuestionIndex;
                }

                public String getSpaceIndex() {
                    return spaceIndex;
                }

                public void setBigQuestionIndex(String bigQuestionIndex) {
                    this.bigQuestionIndex = bigQuestionIndex;
                }

                public void setSmallQuestionIndex(String smallQuestionIndex) {
                    this.smallQuestionIndex = smallQuestionIndex;
                }

                public void setSpaceIndex(String spaceIndex) {
                    this.spaceIndex = spaceIndex;
                }
            }
        }
    }

    /**
     * Pairs a module label with a list of detail strings. Nothing enforces order or uniqueness
     * among the details.
     */
    public static class RelateKnowledgeListBean {

        private String module;
        private List<String> details;

        public List<String> getDetails() {
            return details;
        }

        public String getModule() {
            return module;
        }

        public void setDetails(List<String> details) {
            this.details = details;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    //作文评语列表定义
    public static class HomeworkCommentListBean {

        /**
         * One comment entry with its text, a URL and an isComposition int. Its module list uses
         * the CompositionCommentModuleListBean nested just below, not the HwFeedbackData class
         * used by HomeworkListBean.
         */
        private String homeworkComment;
        private String homeworkCommentUrl;
        private int isComposition;
        private List<CompositionCommentModuleListBean> compositionCommentModuleList;

        public List<CompositionCommentModuleListBean> getCompositionCommentModuleList() {
            return compositionCommentModuleList;
        }

        public String getHomeworkComment() {
            return homeworkComment;
        }

        public String getHomeworkCommentUrl() {
            return homeworkCommentUrl;
        }

        public int getIsComposition() {
            return isComposition;
        }

        public void setCompositionCommentModuleList(List<CompositionCommentModuleListBean> compositionCommentModuleList) {
            this.compositionCommentModuleList = compositionCommentModuleList;
        }

        public void setHomeworkComment(String homeworkComment) {
            this.homeworkComment = homeworkComment;
        }

        public void setHomeworkCommentUrl(String homeworkCommentUrl) {
            this.homeworkCommentUrl = homeworkCommentUrl;
        }

        public void setIsComposition(int isComposition) {
            this.isComposition = isComposition;
        }

        /**
         * Groups composition comments under one module label. Each comment is wrapped in its own
         * object rather than stored as a bare string.
         */
        public static class CompositionCommentModuleListBean {

            private String module;
            private List<CompositionCommentListBean> compositionCommentList;

            public List<CompositionCommentListBean> getCompositionCommentList() {
                return compositionCommentList;
            }

            public String getModule() {
                return module;
            }

            public void setCompositionCommentList(List<CompositionCommentListBean> compositionCommentList) {
                this.compositionCommentList = compositionCommentList;
            }

            public void setModule(String module) {
                this.module = module;
            }

            /**
             * A single-string wrapper, so the comment list holds these objects, not strings.
             * Callers read each comment's text through getComment.
             */
            public static class CompositionCommentListBean {

                private String comment;

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }
            }
        }
    }
}
