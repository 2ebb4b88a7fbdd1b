/*
 * Carries one student's homework task state as received from the server. It holds counts of
 * submitted and corrected homework, reminder details, school data, and a per-subject homework list
 * kept as a raw Gson JsonArray. The inner Outjson bundles three raw task arrays, and SubjectData
 * describes one subject's picture count and status. The only getter with logic is getVipId, which
 * falls back to the student id.
 */
package com.bralavio.fullparent.Master.Data;

import android.text.TextUtils;

import com.google.gson.JsonArray;

public class HouseTaskData {

    /**
     * Kept separate from submitHomeworkNum; nothing here checks that corrected does not exceed
     * submitted.
     */
    private int            correctHomeworkNum;
    private String         coverUrl;
    private int            finishType;
    private String         grade;
    private String         imgUrl;
    /**
     * Held as an int rather than a boolean, so any value other than 0 or 1 passes through
     * unchanged.
     */
    private int            isEdit;
    private String         pushId;
    private int            remindNum;
    private String         remindSubject;
    private String         remindTime;
    private int            remindType;
    private String         school;
    private String         studentId;
    private String         studentName;
    /**
     * Left as an unparsed array; its elements are not converted here.
     */
    private JsonArray      subjectHomeworkList;
    private int            submitHomeworkNum;
    private int            type;
    private String         vipId;

    /**
     * Groups three raw task arrays, for reminders, student tasks and student homework tasks, each
     * left as JSON for the caller to convert.
     */
    public class Outjson {
        private JsonArray     remindTaskList;
        private JsonArray     studentTaskList;
        private JsonArray     studentHomeworkTaskList;

        /**
         * An explicit no-argument constructor; as an inner class it still needs an enclosing
         * HouseTaskData instance when built with new.
         */
        public Outjson() {
        }

        public JsonArray getRemindTaskList() {
            return remindTaskList;
        }

        public void setRemindTaskList(JsonArray remindTaskList) {
            this.remindTaskList = remindTaskList;
        }

        public JsonArray getStudentTaskList() {
            return studentTaskList;
        }

        public void setStudentTaskList(JsonArray studentTaskList) {
            this.studentTaskList = studentTaskList;
        }

        public JsonArray getStudentHomeworkTaskList() {
            return studentHomeworkTaskList;
        }

        public void setStudentHomeworkTaskList(JsonArray studentHomeworkTaskList) {
            this.studentHomeworkTaskList = studentHomeworkTaskList;
        }
    }

    /**
     * One subject's homework state. The field is named homeworkPictureNum, but its getter and
     * setter use the name homeworkNum.
     */
    public class SubjectData {
        private int     homeworkPictureNum;
        private int     status;
        private String  subject;

        /**
         * Returns the picture count field. Any JSON mapping by field name uses the key
         * homeworkPictureNum, not homeworkNum.
         */
        public int getHomeworkNum() {
            return homeworkPictureNum;
        }

        public void setHomeworkNum(int homeworkNum) {
            this.homeworkPictureNum = homeworkNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    public int getCorrectHomeworkNum() {
        return correctHomeworkNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getFinishType() {
        return finishType;
    }

    public String getGrade() {
        return grade;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public String getPushId() {
        return pushId;
    }

    public int getRemindNum() {
        return remindNum;
    }

    public String getRemindSubject() {
        return remindSubject;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public String getSchool() {
        return school;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public JsonArray getSubjectHomeworkList() {
        return subjectHomeworkList;
    }

    public int getSubmitHomeworkNum() {
        return submitHomeworkNum;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        // Falls back to studentId when vipId is null or empty. A vipId of "" with studentId "s9"
        // returns "s9"; if both are empty, the result is studentId's value, which may be null.
        return TextUtils.isEmpty(this.vipId)?this.studentId:this.vipId;
    }

    public void setCorrectHomeworkNum(int correctHomeworkNum) {
        this.correctHomeworkNum = correctHomeworkNum;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setRemindNum(int remindNum) {
        this.remindNum = remindNum;
    }

    public void setRemindSubject(String remindSubject) {
        this.remindSubject = remindSubject;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectHomeworkList(JsonArray subjectHomeworkList) {
        this.subjectHomeworkList = subjectHomeworkList;
    }

    public void setSubmitHomeworkNum(int submitHomeworkNum) {
        this.submitHomeworkNum = submitHomeworkNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
