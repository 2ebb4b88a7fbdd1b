/*
 * Holds one class's homework submission summary: three counts and three lists of Studentinfo,
 * where each Studentinfo has a list of Photo entries and a list of SubjectVersion entries. The
 * counts are not derived from the lists, so totalStudentNumber need not match any list size.
 * Studentinfo fills gaps on read: its id and picture getters fall back from one field to another
 * when the first is null or empty, as TextUtils.isEmpty tests both. Photo is a static nested class
 * and can be built alone, while Studentinfo is an inner class tied to an enclosing Classinfo.
 */
package com.bralavio.fullparent.Teacher.Data;

import android.text.TextUtils;

import com.bralavio.fullparent.Parent.Data.SubjectVersion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Classinfo implements Serializable {
    private int totalStudentNumber;
    private int wrongQuestionNumber;
    /**
     * Set on its own and never checked against commitStudents.size(); a count of 5 can sit beside
     * a list of 4.
     */
    private int commitStudentNumber;
    private List<Studentinfo> notCommitStudents;
    private List<Studentinfo> commitStudents;
    /**
     * Holds Studentinfo rather than Photo, so each entry is a student whose pictures come from
     * getPhotoUrls.
     */
    private List<Studentinfo> photoAnnotationList;

    public int getCommitStudentNumber() {
        return commitStudentNumber;
    }

    public List<Studentinfo> getCommitStudents() {
        return commitStudents;
    }

    public List<Studentinfo> getNotCommitStudents() {
        return notCommitStudents;
    }

    public List<Studentinfo> getPhotoAnnotationList() {
        return photoAnnotationList;
    }

    public int getTotalStudentNumber() {
        return totalStudentNumber;
    }

    public int getWrongQuestionNumber() {
        return wrongQuestionNumber;
    }

    public void setCommitStudentNumber(int commitStudentNumber) {
        this.commitStudentNumber = commitStudentNumber;
    }

    public void setCommitStudents(List<Studentinfo> commitStudents) {
        this.commitStudents = commitStudents;
    }

    public void setNotCommitStudents(List<Studentinfo> notCommitStudents) {
        this.notCommitStudents = notCommitStudents;
    }

    public void setPhotoAnnotationList(List<Studentinfo> photoAnnotationList) {
        this.photoAnnotationList = photoAnnotationList;
    }

    public void setTotalStudentNumber(int totalStudentNumber) {
        this.totalStudentNumber = totalStudentNumber;
    }

    public void setWrongQuestionNumber(int wrongQuestionNumber) {
        this.wrongQuestionNumber = wrongQuestionNumber;
    }

    /**
     * Static, so new Classinfo.Photo() needs no Classinfo instance and serializes without one.
     */
    public static class Photo implements Serializable {
        private String homeworkId;
        private String originImageUrl;
        private String imageUrl;
        /**
         * Exposed as the raw int, unlike isFeedBack, which its getter turns into a boolean.
         */
        private int compositionCorrected;
        private String homeworkPictureId;
        private String homeworkComment;
        private int isFeedBack;
        private boolean add;//是否但添加

        public int getCompositionCorrected() {
            return compositionCorrected;
        }

        public String getHomeworkComment() {
            return homeworkComment;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOriginImageUrl() {
            return originImageUrl;
        }

        /**
         * Converts the stored int: setIsFeedback(1) makes this true, while 0, 2 or any other value
         * makes it false.
         */
        public boolean getIsFeedback() {
            return isFeedBack == 1;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public void setCompositionCorrected(int compositionCorrected) {
            this.compositionCorrected = compositionCorrected;
        }

        public void setHomeworkComment(String homeworkComment) {
            this.homeworkComment = homeworkComment;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsFeedback(int isFeedBack) {
            this.isFeedBack = isFeedBack;
        }

        public void setOriginImageUrl(String originImageUrl) {
            this.originImageUrl = originImageUrl;
        }
    }

    /**
     * Inner class: each instance keeps a reference to its enclosing Classinfo, so serializing a
     * Studentinfo also serializes that Classinfo and its lists.
     */
    public class Studentinfo implements Serializable {
        private int correctSum;
        private int submitSum;
        private String studentId;
        private String vipId;
        private String studentName;
        private List<Photo> homeworkPictureList;
        private String schoolName;
        private String grade;
        private int semester;
        private String studentPictureUrl;
        private String imgUrl;
        private boolean vip;
        private boolean shiBeiVip;
        /**
         * Starts as an empty list, so getSubjectVersionList returns non-null unless a caller
         * passes null to the setter.
         */
        private List<SubjectVersion> subjectVersionList = new ArrayList<>();
        // ------ 客户端标识 ------
        private boolean select;
        /**
         * select, hasSubmit and isEdit start as false, false and 0; isEdit stays an int and
         * nothing here maps it to a boolean.
         */
        private boolean hasSubmit;//是否能被提交
        private int isEdit;

        public int getCorrectSum() {
            return correctSum;
        }

        public String getGrade() {
            return grade;
        }

        public String getImgUrl() {
            // Returns imgUrl, or studentPictureUrl when imgUrl is null or empty;
            // getStudentPictureUrl uses the same expression, so the two getters always return the
            // same value.
            return TextUtils.isEmpty(imgUrl)?studentPictureUrl:imgUrl;
        }

        public int getIsEdit() {
            return isEdit;
        }

        /**
         * The list lives in homeworkPictureList, while its getter and setter use the name
         * PhotoUrls.
         */
        public List<Photo> getPhotoUrls() {
            return homeworkPictureList;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getSemester() {
            return semester;
        }

        public String getStudentId() {
            // Returns vipId when it is non-empty, else studentId; with vipId null and studentId
            // "s1" the result is "s1".
            return TextUtils.isEmpty(vipId)?studentId:vipId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentPictureUrl() {
            return TextUtils.isEmpty(imgUrl)?studentPictureUrl:imgUrl;
        }

        public List<SubjectVersion> getSubjectVersionList() {
            return subjectVersionList;
        }

        public int getSubmitSum() {
            return submitSum;
        }

        public boolean isHasSubmit() {
            return hasSubmit;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean isShiBeiVip() {
            return shiBeiVip;
        }

        public boolean isVip() {
            return vip;
        }

        public void setCorrectSum(int correctSum) {
            this.correctSum = correctSum;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHasSubmit(boolean hasSubmit) {
            this.hasSubmit = hasSubmit;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsEdit(int isEdit) {
            this.isEdit = isEdit;
        }

        public void setPhotoUrls(List<Photo> homeworkPictureList) {
            this.homeworkPictureList = homeworkPictureList;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSemester(int semester) {
            this.semester = semester;
        }

        public void setShiBeiVip(boolean shiBeiVip) {
            this.shiBeiVip = shiBeiVip;
        }

        /**
         * The argument is stored in vipId, the field getStudentId checks first, so after this call
         * getStudentId returns it whenever it is non-empty; the studentId field has no setter
         * here.
         */
        public void setStudentId(String vipId) {
            this.vipId = vipId;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        /**
         * Writes imgUrl, the field both picture getters check first; studentPictureUrl has no
         * setter in this class.
         */
        public void setStudentPictureUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSubjectVersionList(List<SubjectVersion> subjectVersionList) {
            this.subjectVersionList = subjectVersionList;
        }

        public void setSubmitSum(int submitSum) {
            this.submitSum = submitSum;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }
}
