/*
 * Holds a teacher-side view of one student's homework: a list of check-in picture strings, the
 * student's Child record, a list of LearnStatu entries, a push id, per-subject SubjectHome entries
 * that each carry HomeworPic images, and a suggestion text. Every member is a plain field read and
 * written through getters and setters with no checks, so each field stays null, zero or false
 * until its setter runs. LearnStatu, SubjectHome and Child are non-static inner classes, so each
 * of their instances is bound to an enclosing StudentHomewWorkData. HomeworPic is static and can
 * be created on its own from an image string.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.util.List;

//老师端作业详情
public class StudentHomewWorkData {
    //打卡图片
    private List<String> checkInPictureList;
    //学生信息
    private Child childInfo;
    //学习状态
    private List<LearnStatu> learningState;
    //辅导结果推送ID
    private String pushId;
    //各个科目作业
    private List<SubjectHome> subjectHomeworkList;
    //辅导建议
    private String suggestion;


    //学习状态
    public class LearnStatu{
        //分数
        private int score;
        //状态名称
        private String name;
        //状态类型
        private int type;
        //是否选中
        private boolean select;

        /**
         * select defaults to false until setSelect is called, and nothing in this class ties it to
         * score, name or type, so keeping one entry selected among several is left to whoever sets
         * it.
         */
        public boolean isSelect() {
            return select;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    //各个科目作业
    public class SubjectHome{
        //各个科目的作业图片
        private List<HomeworPic> homeworkPictureList;
        //科目
        private String subject;
        //是否能做人工批改
        private boolean canCorrect;


        /**
         * canCorrect starts as false, so a SubjectHome reports no manual correction until
         * setCanCorrect(true) is called.
         */
        public boolean isCanCorrect() {
            return canCorrect;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Returns the stored list reference rather than a copy, so adding or removing pictures
         * through it changes this SubjectHome directly; it is null until setHomeworkPictureList
         * runs.
         */
        public List<HomeworPic> getHomeworkPictureList() {
            return homeworkPictureList;
        }

        public void setCanCorrect(boolean canCorrect) {
            this.canCorrect = canCorrect;
        }

        public void setHomeworkPictureList(List<HomeworPic> homeworkPictureList) {
            this.homeworkPictureList = homeworkPictureList;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    //作业图片
    public static class HomeworPic{
        //批改状态
        private int correctStatus;
        //文件Id
        private String derverFileId;
        //图片Id
        private String homeworkPictureId;
        //作业图片
        private String image;


        /**
         * This is the only constructor, so every HomeworPic is created with an image argument;
         * correctStatus starts at 0 and the two id fields start at null until their setters run.
         */
        public HomeworPic(String image){
            this.image = image;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getImage() {
            return image;
        }

        public String getDerverFileId() {
            return derverFileId;
        }

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public void setDerverFileId(String derverFileId) {
            this.derverFileId = derverFileId;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }


    //学生信息
    public class Child{
        //学生头像
        private String image;
        //学生名称
        private String studentName;
        //学生年级
        private String grade;
        //学生学校
        private String school;
        //VIP等级
        private String vipId;


        /**
         * All five Child fields are Strings, vipId included, and none is checked or defaulted, so
         * an unset field reads back as null.
         */
        public String getGrade() {
            return grade;
        }

        public String getVipId() {
            return vipId;
        }

        public String getImage() {
            return image;
        }

        public String getSchool() {
            return school;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }
    }


    /**
     * Like the other list getters here, this hands back the stored list itself, so callers share
     * it with this object.
     */
    public List<String> getCheckInPictureList() {
        return checkInPictureList;
    }

    public Child getChildInfo() {
        return childInfo;
    }

    public List<LearnStatu> getLearningState() {
        return learningState;
    }

    public String getPushId() {
        return pushId;
    }

    public List<SubjectHome> getSubjectHomeworkList() {
        return subjectHomeworkList;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setCheckInPictureList(List<String> checkInPictureList) {
        this.checkInPictureList = checkInPictureList;
    }

    public void setChildInfo(Child childInfo) {
        this.childInfo = childInfo;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up through getLearningState.
     */
    public void setLearningState(List<LearnStatu> learningState) {
        this.learningState = learningState;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSubjectHomeworkList(List<SubjectHome> subjectHomeworkList) {
        this.subjectHomeworkList = subjectHomeworkList;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
