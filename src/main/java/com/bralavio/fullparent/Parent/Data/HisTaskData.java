/*
 * Carries one historical task record: date, week, name, score and subject strings, teacher advice,
 * a list of parental concerns and a list of per-subject homework entries. The type field tells
 * homework completion, paper upload and combined exercise records apart through the TYPE_
 * constants. Each SubjectTaskListBean carries a status code meant to be compared against its
 * Status_Type constants.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class HisTaskData {

    private String date;
    private boolean isFeedbackReportGenerated;
    private String name;
    /**
     * Stored under the field name id but exposed only through getPushId and setPushId, so
     * accessor-based code sees the property as pushId while field-based mapping sees id.
     */
    private String id;
    private String score;
    private String subject;
    private String week;
    private int type;
    private String teacherAdvice;
    private List<String> parentalConcern;
    private List<SubjectTaskListBean> subjectTaskList;
    /**
     * Values run 1, 2 and 3 because each constant adds one to the one before; an unset type is 0
     * and matches none.
     */
    public static final int TYPE_WORK = 1;//作业完成情况
    public static final int TYPE_PAPER = TYPE_WORK + 1;//考卷上传
    public static final int TYPE_EXER = TYPE_PAPER + 1;//综合练习

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessor keeps the field's is prefix, giving isIsFeedbackReportGenerated;
     * HisTaskDataBase names its getter differently.
     */
    public boolean isIsFeedbackReportGenerated() {
        return isFeedbackReportGenerated;
    }

    public void setIsFeedbackReportGenerated(boolean isFeedbackReportGenerated) {
        this.isFeedbackReportGenerated = isFeedbackReportGenerated;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPushId() {
        return id;
    }

    public void setPushId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeacherAdvice() {
        return teacherAdvice;
    }

    public void setTeacherAdvice(String teacherAdvice) {
        this.teacherAdvice = teacherAdvice;
    }

    public List<String> getParentalConcern() {
        return parentalConcern;
    }

    public void setParentalConcern(List<String> parentalConcern) {
        this.parentalConcern = parentalConcern;
    }

    public List<SubjectTaskListBean> getSubjectTaskList() {
        return subjectTaskList;
    }

    public void setSubjectTaskList(List<SubjectTaskListBean> subjectTaskList) {
        this.subjectTaskList = subjectTaskList;
    }

    /**
     * Implements Serializable on its own, so a single entry can go through Java serialization; the
     * outer HisTaskData does not implement Serializable.
     */
    public static class SubjectTaskListBean implements Serializable{
        private int status;
        private String subject;
        private String homeworkId;
        private boolean supplementaryPhotography;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Status codes are 1 for no homework, 2 for partly done and 3 for done, each one above the
         * last, while no paper is set directly to 7, leaving 4 to 6 undefined here; being an inner
         * class holding only compile-time constants, they are read as
         * SubjectTaskListBean.Status_Type.NAME without any instance.
         */
        public class Status_Type {
            public final static int STATUS_TYPE_NO_HOMEWORK = 1;//无作业
            public final static int STATUS_TYPE_FINISH_PART = STATUS_TYPE_NO_HOMEWORK + 1;//完成一部分
            public final static int STATUS_TYPE_FINISH_ALL = STATUS_TYPE_FINISH_PART + 1;//完成
            public final static int STATUS_TYPE_NO_PAPER = 7;//无考卷
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public boolean isSupplementaryPhotography() {
            return supplementaryPhotography;
        }

        public void setSupplementaryPhotography(boolean supplementaryPhotography) {
            this.supplementaryPhotography = supplementaryPhotography;
        }
    }
}
