/*
 * Holds one homework record: child, school, course and timing strings, plus a raw Gson JsonArray,
 * with plain getters, setters and a toString for logging. The JsonArray keeps its elements
 * untyped, so turning them into HomeworkPicture objects, or anything else, is left to the caller.
 * HomeworkPicture is a non-static inner class for one picture: its correction state, page indexes,
 * question ids, and cached knowledge points and answers. Apart from getFinish, which turns an int
 * flag into a boolean, every accessor only reads or writes its own field, so no value here is
 * derived or checked.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkData implements Serializable {
    private String childName;
    private String courseName;
    private String createTime;
    private String grade;
    private String homeworkId;
    private String imgUrl;
    private String leagueName;
    /**
     * Kept as a raw JsonArray rather than a typed list: callers read each element as a JsonElement
     * and convert it themselves, and the field stays null until setList is called or a parser
     * fills it.
     */
    private JsonArray list;
    private String partial;
    private String school;
    /**
     * type is the only field of this class that toString leaves out, so it never appears in logged
     * output.
     */
    private String type;

    public String getChildName() {
        return childName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGrade() {
        return grade;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public JsonArray getList() {
        return list;
    }

    public String getPartial() {
        return partial;
    }

    public String getSchool() {
        return school;
    }

    public String getType() {
        return type;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setList(JsonArray list) {
        this.list = list;
    }

    public void setPartial(String partial) {
        this.partial = partial;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a one-line dump by string concatenation. A null string field still lands inside
        // the quotes, so an unset grade prints as grade='null'. The list prints as its JSON text.
        return "HomeworkData{" +
                "imgUrl='" + imgUrl + '\'' +
                ", childName='" + childName + '\'' +
                ", school='" + school + '\'' +
                ", grade='" + grade + '\'' +
                ", leagueName='" + leagueName + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", courseName='" + courseName + '\'' +
                ", partial='" + partial + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Because this is a non-static inner class, code that builds one needs an enclosing
     * HomeworkData, as in data.new HomeworkPicture(), and each instance keeps a reference to that
     * outer object.
     */
    public class HomeworkPicture {
        private String bookId;
        /**
         * Flags such as compositionCorrected, correctStatus, dealFlag and discernType are plain
         * ints. The setters accept any int, and this class defines no constants for them.
         */
        private int compositionCorrected;
        private int correctStatus;
        private String correctedPictureUrl;
        private int dealFlag;
        private int discernType;
        private String fileKey;
        private int finish;
        private String homeworkComment;
        private String homeworkPictureId;
        private int isFeedback;
        /**
         * pageIndexs starts null, unlike pointList and answerList, so callers must null-check it
         * before iterating. The same holds for questionIds.
         */
        private List<Integer> pageIndexs;

        public String getPeriodId() {
            return periodId;
        }

        public void setPeriodId(String periodId) {
            this.periodId = periodId;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        private String periodId;
        private List<String> questionIds;
        private int secondType;
        private int status;
        private int taskStatus;
        private String unitId;//单元id
        /**
         * Starts as an empty string instead of null, so reading it before any set never yields
         * null. A later setCorrectBeginTime(null) does store null.
         */
        private String correctBeginTime = "";//批改时间

        /**
         * Defaults to false. Only setSelect changes it, and it is printed by toString along with
         * the other fields.
         */
        private boolean select;

        /**
         * Both cached lists start empty, so the getters return a usable list from the start. The
         * setters replace the reference, so setPointList(null) makes getPointList return null.
         */
        private List<KnowledePointCacheData> pointList = new ArrayList<>(); //作业知识点
        private List<AnswerCacheData> answerList = new ArrayList<>();   //作业答案
        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from the
         * result changes this picture's answers directly.
         */
        public List<AnswerCacheData> getAnswerList() {
            return answerList;
        }

        public List<String> getQuestionIds() {
            return questionIds;
        }

        public String getBookId() {
            return bookId;
        }

        public int getCompositionCorrected() {
            return compositionCorrected;
        }

        public String getCorrectBeginTime() {
            return correctBeginTime;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getCorrectedPictureUrl() {
            return correctedPictureUrl;
        }

        public int getDealFlag() {
            return dealFlag;
        }

        public int getDiscernType() {
            return discernType;
        }

        public String getFileKey() {
            return fileKey;
        }

        // finish is stored as an int flag; 1 means finished
        public boolean getFinish() {
            return finish == 1;
        }

        public String getHomeworkComment() {
            return homeworkComment;
        }

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public int getIsFeedback() {
            return isFeedback;
        }

        public List<Integer> getPageIndexs() {
            return pageIndexs;
        }

        public List<KnowledePointCacheData> getPointList() {
            return pointList;
        }

        public int getSecondType() {
            return secondType;
        }

        public int getStatus() {
            return status;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public boolean isSelect() {
            return select;
        }

        public void setAnswerList(List<AnswerCacheData> answerList) {
            this.answerList = answerList;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setCompositionCorrected(int compositionCorrected) {
            this.compositionCorrected = compositionCorrected;
        }

        public void setCorrectBeginTime(String correctBeginTime) {
            this.correctBeginTime = correctBeginTime;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public void setCorrectedPictureUrl(String correctedPictureUrl) {
            this.correctedPictureUrl = correctedPictureUrl;
        }

        public void setDealFlag(int dealFlag) {
            this.dealFlag = dealFlag;
        }

        public void setDiscernType(int discernType) {
            this.discernType = discernType;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        /**
         * Takes the raw int, while getFinish returns a boolean: setFinish(1) reads back as true,
         * and setFinish(0) or setFinish(2) reads back as false.
         */
        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setHomeworkComment(String homeworkComment) {
            this.homeworkComment = homeworkComment;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setIsFeedback(int isFeedback) {
            this.isFeedback = isFeedback;
        }

        public void setPageIndexs(List<Integer> pageIndexs) {
            this.pageIndexs = pageIndexs;
        }

        public void setPointList(List<KnowledePointCacheData> pointList) {
            this.pointList = pointList;
        }

        public void setQuestionIds(List<String> questionIds) {
            this.questionIds = questionIds;
        }

        public void setSecondType(int secondType) {
            this.secondType = secondType;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        @Override
        public String toString() {
            // Lists every field of the picture. finish is printed as its raw int, not the boolean
            // that getFinish returns. The two cached lists print through their elements' own
            // toString.
            return "HomeworkPicture{" +
                    "bookId='" + bookId + '\'' +
                    ", compositionCorrected=" + compositionCorrected +
                    ", correctedPictureUrl='" + correctedPictureUrl + '\'' +
                    ", dealFlag=" + dealFlag +
                    ", discernType=" + discernType +
                    ", fileKey='" + fileKey + '\'' +
                    ", homeworkComment='" + homeworkComment + '\'' +
                    ", homeworkPictureId='" + homeworkPictureId + '\'' +
                    ", isFeedback=" + isFeedback +
                    ", pageIndexs=" + pageIndexs +
                    ", periodId='" + periodId + '\'' +
                    ", questionIds=" + questionIds +
                    ", secondType=" + secondType +
                    ", status=" + status +
                    ", taskStatus=" + taskStatus +
                    ", unitId='" + unitId + '\'' +
                    ", correctStatus=" + correctStatus +
                    ", correctBeginTime='" + correctBeginTime + '\'' +
                    ", select=" + select +
                    ", finish=" + finish +
                    ", pointList=" + pointList +
                    ", answerList=" + answerList +
                    '}';
        }

    }

}
