/*
 * Holds one homework-task result as plain mutable data: a coin count, a wrong-question flag,
 * teacher advice, a share link and four lists of nested beans. Each getter hands back the stored
 * field and each setter replaces it, with no checks, copying or derived values, so an object is
 * filled field by field and then read. CorrectListBean carries its own tree: a subject with a
 * status, plus lists of homework pages, comments, wrong questions grouped by book and course, and
 * knowledge points. The only code that computes anything is the toString methods, which build
 * debug text.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

/**
 *    Desc：作业任务列表实体类
 */
public class HwListData {
    private String shareLink;    // 分享的链接地址
    /**
     * Plain int with no bounds check; it stays 0 until setTaskCoinNum is called, so a real 0
     * cannot be told apart from an unset value.
     */
    private int taskCoinNum;    // 当前成长币数量
    /**
     * Stored as an int rather than a boolean; the values that mean yes or no are not defined in
     * this class, and an unset object reads 0.
     */
    private int existWrongStatus;        // 是否存在错题
    private String teacherAdvice;      // 教师建议
    /**
     * All list fields start null and change only through their setters, so readers must check for
     * null before iterating; an empty list and a missing list are different states here.
     */
    private List<SubjectTaskListBean> subjectTaskList; // 科目对应任务列表
    /**
     * Element type is HwDetailData; the nested CorrectListBean declared below is a separate type,
     * and nothing in this class converts between the two.
     */
    private List<HwDetailData> correctList;           // 批改信息列表
    private List<LearningStateBean> learningState;          // 学习状态列表
    private List<VoiceKeyListBean> voiceKeyList;  // 评论语音列表

    /**
     * Returns the stored list reference itself, so adding or removing elements through the result
     * changes this object; the same holds for every list getter in this file.
     */
    public List<HwDetailData> getCorrectList() {
        return correctList;
    }

    public int getExistWrongStatus() {
        return existWrongStatus;
    }

    public List<LearningStateBean> getLearningState() {
        return learningState;
    }

    public String getShareLink() {
        return shareLink;
    }

    public List<SubjectTaskListBean> getSubjectTaskList() {
        return subjectTaskList;
    }

    public int getTaskCoinNum() {
        return taskCoinNum;
    }

    public String getTeacherAdvice() {
        return teacherAdvice;
    }

    public List<VoiceKeyListBean> getVoiceKeyList() {
        return voiceKeyList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too; passing null clears the field.
     */
    public void setCorrectList(List<HwDetailData> correctList) {
        this.correctList = correctList;
    }

    public void setExistWrongStatus(int existWrongStatus) {
        this.existWrongStatus = existWrongStatus;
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

    public void setTaskCoinNum(int taskCoinNum) {
        this.taskCoinNum = taskCoinNum;
    }

    public void setTeacherAdvice(String teacherAdvice) {
        this.teacherAdvice = teacherAdvice;
    }

    public void setVoiceKeyList(List<VoiceKeyListBean> voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }

    /**
     * Builds a single-line debug string by concatenation; Java renders a null String as the text
     * null, and each list prints through List.toString, which calls toString on every element.
     */
    @Override
    public String toString() {
        // Fields appear in this order, with shareLink last although it is declared first. For
        // taskCoinNum 5, existWrongStatus 1 and nothing else set, the text begins
        // HwListData{taskCoinNum=5, existWrongStatus=1, teacherAdvice='null', subjectTaskList=null
        // and ends with shareLink='null'}. Nested beans that do not override toString, such as
        // SubjectTaskListBean, appear in the default class-name-and-hash form.
        return "HwListData{" +
                "taskCoinNum=" + taskCoinNum +
                ", existWrongStatus=" + existWrongStatus +
                ", teacherAdvice='" + teacherAdvice + '\'' +
                ", subjectTaskList=" + subjectTaskList +
                ", correctList=" + correctList +
                ", learningState=" + learningState +
                ", voiceKeyList=" + voiceKeyList +
                ", shareLink='" + shareLink + '\'' +
                '}';
    }

    /**
     * One entry per subject in subjectTaskList; status is a bare int compared against the
     * Subject_Status constants, which are listed out of numeric order but form the set 1, 2, 3 and
     * 7.
     */
    public static class SubjectTaskListBean {
        private int status;    // 科目作业的状态，取值见 Subject_Status
        private String subject;// 科目

        public int getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * A non-static inner class that serves as a holder for int constants; because they are
         * compile-time constants they can be read as
         * SubjectTaskListBean.Subject_Status.HW_STATUS_FINISH_ALL without creating either object.
         */
        public class Subject_Status {
          /**
           * The numbers are not contiguous: 4, 5 and 6 have no name here, so a status outside 1,
           * 2, 3 and 7 has no matching constant in this class.
           */
          public static final int HW_STATUS_NO_SET = 1;      //作业未录入
          public static final int HW_STATUS_FINISH_ALL = 3;       //已完成
          public static final int HW_STATUS_FINISH_PART = 2; //部分完成
          public static final int HW_STATUS_NO_PAPER = 7;    //未设置试卷
        }
    }

    /**
     * One comment voice clip; duration and voiceKey are both Strings, so a caller that needs a
     * numeric length must parse duration itself, and this class fixes no format for either value.
     */
    public static class VoiceKeyListBean {
        private String duration;
        private String voiceKey;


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
     * A name and an int type for each entry of learningState; the meaning of each type value is
     * not defined in this class.
     */
    public static class LearningStateBean {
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

    /**
     * 科目批改信息实体类
     */
    public static class CorrectListBean {
        /**
         * subject and correctionStatus identify and summarize the entry; the six list fields below
         * hold its details, and each stays null until set.
         */
        private String subject; // 科目名称
        /**
         * Plain int; the values it may take are not defined in this class, and an unset bean reads
         * 0.
         */
        private int correctionStatus; //批改状态
        private List<HomeworkListBean> homeworkList; //作业列表
        private List<HomeworkCommentListBean> homeworkCommentList; //作业评语列表
        private List<WrongQuestionKnowledgeListBean> wrongQuestionKnowledgeList; //错题知识点分布列表
        private List<WrongItemListBean> wrongItemList; //错题列表
        /**
         * The only list of bare Strings in this bean; its items carry no structure of their own.
         */
        private List<String> unfinishedList; //未完成列表
        /**
         * Shares the WrongQuestionKnowledgeListBean element type with wrongQuestionKnowledgeList,
         * so both lists carry the same name, id, version, count and proportion fields.
         */
        private List<WrongQuestionKnowledgeListBean> otherKnowledgeList; //其他知识点列表

        public int getCorrectionStatus() {
            return correctionStatus;
        }

        public List<HomeworkCommentListBean> getHomeworkCommentList() {
            return homeworkCommentList;
        }

        public List<HomeworkListBean> getHomeworkList() {
            return homeworkList;
        }

        public List<WrongQuestionKnowledgeListBean> getOtherKnowledgeList() {
            return otherKnowledgeList;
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

        public List<WrongQuestionKnowledgeListBean> getWrongQuestionKnowledgeList() {
            return wrongQuestionKnowledgeList;
        }

        public void setCorrectionStatus(int correctionStatus) {
            this.correctionStatus = correctionStatus;
        }

        public void setHomeworkCommentList(List<HomeworkCommentListBean> homeworkCommentList) {
            this.homeworkCommentList = homeworkCommentList;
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

        /**
         * Prints all eight fields in declaration order, wrapping subject in quotes.
         */
        @Override
        public String toString() {
            // WrongQuestionKnowledgeListBean is the only nested bean type here with its own
            // toString, so wrongQuestionKnowledgeList and otherKnowledgeList print readable
            // entries, while homeworkList, homeworkCommentList and wrongItemList show default
            // object text; unfinishedList prints its Strings directly.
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

        /**
         * One homework comment, held as plain text, a URL and a list of comment modules;
         * isComposition is an int whose values are not defined in this class.
         */
        public static class HomeworkCommentListBean {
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
             * Groups comments under one module name; the comment text sits one level deeper in
             * CompositionCommentListBean, so the path to it is the module list, then
             * getCompositionCommentList, then getComment.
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
                 * Wraps a single String, so each comment is an object in the list rather than a
                 * bare String.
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

        /**
         * One homework page entry; its compositionCommentModuleList reuses
         * HomeworkCommentListBean.CompositionCommentModuleListBean, so module data has one shape
         * whether it hangs off a homework page or off a comment entry.
         */
        public static class HomeworkListBean {
            private String homeworkComment;
            private String homeworkPictureId;
            private String homeworkPictureUrl;
            private int isComposition;
            /**
             * status and isComposition are plain ints with no constants defined for them in this
             * class; nothing here links status to Subject_Status, which belongs to
             * SubjectTaskListBean.
             */
            private int status;
            private List<AnswerData> exerciseQuestionAnswer4CorrectDTOList;
            private List<HomeworkCommentListBean.CompositionCommentModuleListBean> compositionCommentModuleList;

            public List<HomeworkCommentListBean.CompositionCommentModuleListBean> getCompositionCommentModuleList() {
                return compositionCommentModuleList;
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

            public void setCompositionCommentModuleList(List<HomeworkCommentListBean.CompositionCommentModuleListBean> compositionCommentModuleList) {
                this.compositionCommentModuleList = compositionCommentModuleList;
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

        /**
         * Wrong questions nest three deep: a book, its courses by period and unit, then question
         * positions; a caller walks getBookCourseList and then getQuestionList to reach each
         * position.
         */
        public static class WrongItemListBean {
            private String bookName;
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
             * period and unit are Strings, so ordering courses by them is text ordering unless the
             * caller parses them.
             */
            public static class BookCourseListBean {
                private String period;
                private List<QuestionListBean> questionList;
                private String unit;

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
                 * Locates one wrong answer by three String indices, from the big question through
                 * the small question to the space index; because they are Strings, "10" sorts
                 * before "2" in a plain text comparison.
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
         * One knowledge point with its wrong-question figures; count and proportion are stored
         * independently, and nothing here derives one from the other or checks that they agree.
         */
        public static class WrongQuestionKnowledgeListBean {
            private String knowledgeName;
            private String howDetailsId;
            private int version; //教材版本
            private int wrongQuestionCount; //错题数
            /**
             * No scale or range is fixed by this class; the field takes whatever double the setter
             * receives and reads 0.0 when never set.
             */
            private double wrongQuestionProportion; //错题比例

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

            /**
             * Lists all five fields in declaration order.
             */
            @Override
            public String toString() {
                // The two Strings are quoted, so a null knowledgeName prints as
                // knowledgeName='null', while the double uses Java's default text, for example
                // wrongQuestionProportion=0.25, or 0.0 when unset.
                return "WrongQuestionKnowledgeListBean{" +
                        "knowledgeName='" + knowledgeName + '\'' +
                        ", howDetailsId='" + howDetailsId + '\'' +
                        ", version=" + version +
                        ", wrongQuestionCount=" + wrongQuestionCount +
                        ", wrongQuestionProportion=" + wrongQuestionProportion +
                        '}';
            }
        }


    }
}
