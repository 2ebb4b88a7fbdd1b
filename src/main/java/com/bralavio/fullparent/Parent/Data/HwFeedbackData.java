/*
 * Holds the homework feedback that a parent screen reads: an overall comment, teacher advice, a
 * share link, listening key points, learning-state items, per-subject correction results and
 * per-subject homework status. Every type is a plain getter/setter bean, and the nested static
 * classes mirror the nested structure shown in the sample comments, down to single question
 * positions inside a workbook. There is no logic. Each getter returns the stored reference itself
 * and each setter stores its argument as given, with no checks or copies, so list changes made by
 * callers show up in this object.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

/**
 * Root of the feedback tree; only comment starts non-null, so every list and string getter except
 * getComment returns null until its setter runs, and callers must null-check before iterating.
 */
public class HwFeedbackData {

    /**
     * 总评
     */
    private String comment = "";

    /**
     * 听力关键点list
     */
    private List<VoiceKeyListBean> voiceKeyList;

    /**
     * 视频分享地址
     */
    private String shareLink;

    /**
     * 老师建议
     */
    private String teacherAdvice;

    /**
     * 学习状态
     */
    private List<LearningStateBean> learningState;

    /**
     * 批改状态列表
     */
    private List<CorrectListBean> correctList;

    /**
     * 语文数学英语作业状态
     */
    private List<SubjectTaskListBean> subjectTaskList;

    /**
     * Returns the empty-string default unless setComment was called, and it returns null if
     * setComment(null) was passed, since nothing guards that case.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Each entry describes one subject's correction result; the list may be null or empty, and
     * nothing here enforces one entry per subject or any order.
     */
    public List<CorrectListBean> getCorrectList() {
        return correctList;
    }

    public List<LearningStateBean> getLearningState() {
        return learningState;
    }

    public String getShareLink() {
        return shareLink;
    }

    /**
     * Carries the per-subject status flags that the Subject_Status constants describe; this is
     * separate from getCorrectList, and nothing links entries of the two lists other than matching
     * homeworkId or subject values.
     */
    public List<SubjectTaskListBean> getSubjectTaskList() {
        return subjectTaskList;
    }

    public String getTeacherAdvice() {
        return teacherAdvice;
    }

    public List<VoiceKeyListBean> getVoiceKeyList() {
        return voiceKeyList;
    }

    /**
     * Replaces the empty default outright, so passing null here makes getComment return null.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCorrectList(List<CorrectListBean> correctList) {
        this.correctList = correctList;
    }

    public void setLearningState(List<LearningStateBean> learningState) {
        this.learningState = learningState;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setSubjectTaskList(List<SubjectTaskListBean> subjectTaskList) {
        this.subjectTaskList = subjectTaskList;
    }

    public void setTeacherAdvice(String teacherAdvice) {
        this.teacherAdvice = teacherAdvice;
    }

    public void setVoiceKeyList(List<VoiceKeyListBean> voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }

    // 这是听力反馈
    public static class VoiceKeyListBean {
        /**
         * duration : 0:20
         * voiceKey : A
         */

        private String duration;
        /**
         * Both fields are kept as raw text; duration follows the sample form "0:20" and is never
         * parsed, so any sorting or totalling of durations must parse it first.
         */
        private String voiceKey;

        /**
         * Returns the text exactly as stored, for example "0:20", not a number of seconds.
         */
        public String getDuration() {
            return duration;
        }

        public String getVoiceKey() {
            return voiceKey;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setVoiceKey(String voiceKey) {
            this.voiceKey = voiceKey;
        }
    }

    /**
     * One subject's correction result, bundling the wrong-question knowledge shares, the teacher
     * comments, the related workbook questions, unfinished parts and the homework pictures.
     */
    public static class CorrectListBean {
        // 科目
        private String subject;
        // 批改状态
        private int correctionStatus;
        // 看的是错题知识点
        private List<WrongQuestionKnowledgeListBean> wrongQuestionKnowledgeList;
        // 看的是其他的各部分知识占比
        private List<WrongQuestionKnowledgeListBean> otherKnowledgeList;
        // 评语
        private List<HomeworkCommentListBean> homeworkCommentList;
        // 对应错题本list
        private List<WrongItemListBean> wrongItemList;
        // 未写完部分
        private List<String> unfinishedList;
        // 作业图片
        private List<HomeworkListBean> homeworkList;
        /**
         * Not used by toString, so two beans that differ only in homeworkId or bookNameList print
         * the same text.
         */
        private String homeworkId;
        private List<String> bookNameList;


        public List<String> getBookNameList() {
            return bookNameList;
        }

        /**
         * Plain int with no named values in this class; an absent value leaves the Java default 0.
         */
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

        /**
         * Uses the same bean type as getWrongQuestionKnowledgeList, so both lists share the name,
         * count and proportion fields and can be rendered by the same code.
         */
        public List<WrongQuestionKnowledgeListBean> getOtherKnowledgeList() {
            return otherKnowledgeList;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Unfinished parts are bare strings with no further structure.
         */
        public List<String> getUnfinishedList() {
            return unfinishedList;
        }

        public List<WrongItemListBean> getWrongItemList() {
            return wrongItemList;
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

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUnfinishedList(List<String> unfinishedList) {
            this.unfinishedList = unfinishedList;
        }

        public void setWrongItemList(List<WrongItemListBean> wrongItemList) {
            this.wrongItemList = wrongItemList;
        }

        public void setWrongQuestionKnowledgeList(List<WrongQuestionKnowledgeListBean> wrongQuestionKnowledgeList) {
            this.wrongQuestionKnowledgeList = wrongQuestionKnowledgeList;
        }

        @Override
        public String toString() {
            // Builds the text from every field except homeworkId and bookNameList; a null list
            // prints as "null", and a filled list prints its elements through their own toString,
            // which none of the nested beans here override, so they appear as class name and hash
            // code.
            return "CorrectListBean{" +
                    "subject='" + subject + '\'' +
                    ", correctionStatus=" + correctionStatus +
                    ", homeworkList=" + homeworkList +
                    ", homeworkCommentList=" + homeworkCommentList +
                    ", wrongQuestionKnowledgeList=" + wrongQuestionKnowledgeList +
                    ", wrongItemList=" + wrongItemList +
                    ", unfinishedList=" + unfinishedList +
                    ", otherKnowledgeList=" + otherKnowledgeList +
                    '}';
        }

        // 对应错题本
        public static class WrongItemListBean {
            /**
             * bookCourseList : [{"period":"1","unit":"1","questionList":[{"bigQuestionIndex":"0","spaceIndex":"0","smallQuestionIndex":"0"}]},{"period":"1","unit":"1","questionList":[{"bigQuestionIndex":"0","spaceIndex":"0","smallQuestionIndex":"0"},{"bigQuestionIndex":"0","spaceIndex":"0","smallQuestionIndex":"0"}]}]
             * bookName : xxx辅导材料
             */

            private String bookName;
            /**
             * Each course entry groups wrong questions by period and unit within the workbook
             * named by bookName; the sample shows two entries that may share the same period and
             * unit, so entries are not merged or deduplicated.
             */
            private List<BookCourseListBean> bookCourseList;

            /**
             * Returns the list as stored, in whatever order it was set; nothing here sorts by
             * period or unit.
             */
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
             * A period/unit slot in a workbook together with the wrong questions that fall in it.
             */
            public static class BookCourseListBean {
                /**
                 * period : 1
                 * unit : 1
                 * questionList : [{"bigQuestionIndex":"0","spaceIndex":"0","smallQuestionIndex":"0"}]
                 */

                private String period;
                private String unit;
                /**
                 * The sample holds one question in the first course and two identical ones in the
                 * second, so duplicates are kept as separate entries.
                 */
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
                 * Locates one question by three indices, all kept as strings like the sample "0".
                 */
                public static class QuestionListBean {
                    /**
                     * bigQuestionIndex : 0
                     * spaceIndex : 0
                     * smallQuestionIndex : 0
                     */

                    private String bigQuestionIndex;
                    /**
                     * Being a string, "0" and "00" compare unequal, and any numeric use such as
                     * list indexing needs Integer.parseInt, which throws on non-digit text.
                     */
                    private String spaceIndex;
                    /**
                     * Same string form as the other two indices; the sample gives no order in
                     * which the three are meant to be applied.
                     */
                    private String smallQuestionIndex;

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

        // 看的是错题知识点和其他的各部分知识占比
        public static class WrongQuestionKnowledgeListBean {
            /**
             * knowledgeName : xxxxx
             * wrongQuestionCount : 19
             * wrongQuestionProportion : 90.0
             */

            private String knowledgeName;
            /**
             * Kept as an int count, sample 19; the Java default 0 applies when it is never set.
             */
            private int wrongQuestionCount;
            /**
             * Stored as given and not computed from wrongQuestionCount here; the sample pairs a
             * count of 19 with 90.0, so callers should not assume the two agree unless both are
             * set consistently.
             */
            private double wrongQuestionProportion;

            /**
             * Also used for entries of otherKnowledgeList, so the name may label a
             * non-wrong-question share.
             */
            public String getKnowledgeName() {
                return knowledgeName;
            }

            public int getWrongQuestionCount() {
                return wrongQuestionCount;
            }

            public double getWrongQuestionProportion() {
                return wrongQuestionProportion;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }

            public void setWrongQuestionCount(int wrongQuestionCount) {
                this.wrongQuestionCount = wrongQuestionCount;
            }

            public void setWrongQuestionProportion(double wrongQuestionProportion) {
                this.wrongQuestionProportion = wrongQuestionProportion;
            }
        }

        // 评语
        public static class HomeworkCommentListBean {
            /**
             * homeworkComment : comment 1
             * homeworkCommentUrl : null
             * isComposition : 0
             * compositionCommentModuleList : [{"module":"module1","compositionCommentList":[]}]
             */

            private String homeworkComment;
            /**
             * The sample shows this as null, so callers must handle a missing link even when
             * homeworkComment holds text.
             */
            private String homeworkCommentUrl;
            /**
             * Int flag rather than boolean, sample 0; nothing here limits it to 0 or 1.
             */
            private int isComposition;
            /**
             * Module list for composition comments; this nested type is also reused by
             * HomeworkListBean, so changing it affects both.
             */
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
             * Groups composition comments under a module name; the sample shows a module with an
             * empty comment list, so renderers must allow modules with nothing beneath them.
             */
            public static class CompositionCommentModuleListBean {
                /**
                 * module : module1
                 * compositionCommentList : []
                 */

                private String module;
                /**
                 * Can be empty, as in the sample, or null if never set.
                 */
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
                 * Innermost level of the composition comment tree, one comment string per entry.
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

        // 作业图片
        public static class HomeworkListBean {
            /**
             * homeworkPictureId : null
             * status : 3
             */

            private String homeworkPictureId;
            /**
             * Int status, sample 3; no constants for it exist in this class, and the HW_STATUS
             * values below belong to SubjectTaskListBean.
             */
            private int status;
            /**
             * Separate from homeworkPictureId, which the sample shows as null, so a picture can
             * carry a URL without an id.
             */
            private String homeworkPictureUrl;
            /**
             * Entries are AnswerData objects attached to this one picture.
             */
            private List<AnswerData> exerciseQuestionAnswer4CorrectDTOList;
            private String homeworkComment;
            /**
             * Int flag with the Java default 0 when not set, independent of isComposition.
             */
            private int compositionCorrected;
            private int isComposition;
            /**
             * Reuses the module type from HomeworkCommentListBean, so the same module structure
             * can hang off a single picture as well as off the subject-level comment.
             */
            private List<HomeworkCommentListBean.CompositionCommentModuleListBean> 	compositionCommentModuleList;

            public List<HomeworkCommentListBean.CompositionCommentModuleListBean> getCompositionCommentModuleList() {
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

            /**
             * Returns the raw int; the sample value is 3.
             */
            public int getStatus() {
                return status;
            }

            public void setCompositionCommentModuleList(List<HomeworkCommentListBean.CompositionCommentModuleListBean> compositionCommentModuleList) {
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
        }
    }

    /**
     * One learning-state item pairing a display name with an int type, sample type 0.
     */
    public static class LearningStateBean {
        /**
         * name : 听课情况
         * type : 0
         */

        private String name;
        /**
         * Plain int; no named constants for it appear in this class.
         */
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

    // 看的是三个科目的作业状态
    public static class SubjectTaskListBean {
        /**
         * homeworkId : xxxxxx
         * status : 2   // 作业状况 (1-未设置 2-部分完成 3-全部完成 7-未拍照)
         * subject : 语文
         * supplementaryPhotography : true  // 补拍按钮
         */

        private String homeworkId;
        /**
         * Holds one of the codes listed in the sample comment; the Subject_Status constants below
         * give names to the same four values 1, 2, 3 and 7.
         */
        private int status;
        private String subject;
        /**
         * Primitive boolean, so it reads false when the value is never set.
         */
        private boolean supplementaryPhotography;

        public String getHomeworkId() {
            return homeworkId;
        }

        public int getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Uses the is prefix of bean conventions for boolean getters; it returns false when never
         * set.
         */
        public boolean isSupplementaryPhotography() {
            return supplementaryPhotography;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        /**
         * Stores any int without checking it against Subject_Status, so a value such as 5 is kept
         * and matches none of the constants.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSupplementaryPhotography(boolean supplementaryPhotography) {
            this.supplementaryPhotography = supplementaryPhotography;
        }

        /**
         * Declared without static, yet its members are compile-time constants, so they are read as
         * SubjectTaskListBean.Subject_Status.HW_STATUS_FINISH_PART with no instance; for example a
         * status of 2 equals HW_STATUS_FINISH_PART.
         */
        public class Subject_Status {
            public static final int HW_STATUS_NO_SET = 1;
            public static final int HW_STATUS_FINISH_PART = 2;
            public static final int HW_STATUS_FINISH_ALL = 3;
            /**
             * Value 7, not 4, so codes 4 to 6 have no name here, and a range check such as status
             * > 3 would also catch this code.
             */
            public static final int HW_STATUS_NO_PAPER = 7;
        }
    }

}
