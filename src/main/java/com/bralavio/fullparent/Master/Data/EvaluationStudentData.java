/*
 * Groups the students of one class for evaluation: the class name plus a list of Studentdata
 * entries. Each entry holds the student's id, grade, name, avatar, result page address and whether
 * a comment already exists. Studentdata is an inner, non-static class, so each instance is tied to
 * one EvaluationStudentData.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class EvaluationStudentData {

    private List<Studentdata> studentList;
    private String className;

    public String getClassName() {
        return className;
    }

    public List<Studentdata> getStudentList() {
        return studentList;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setStudentList(List<Studentdata> studentList) {
        this.studentList = studentList;
    }

    /**
     * Because this class is not static, code that creates it with new needs an enclosing instance,
     * written as outer.new Studentdata().
     */
    public class Studentdata{
        private String vipId;
        private String grade;
        private String studentName;
        private String imgUrl;
        private String resultHtmlUrl;
        //是否已点评 true 发布点评 false 点评
        private boolean corrected;

        public String getGrade() {
            return grade;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getResultHtmlUrl() {
            return resultHtmlUrl;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getVipId() {
            return vipId;
        }

        /**
         * Defaults to false, so an entry whose flag was never set is treated as not yet commented
         * and shows the comment action.
         */
        public boolean isCorrected() {
            return corrected;
        }

        public void setCorrected(boolean corrected) {
            this.corrected = corrected;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setResultHtmlUrl(String resultHtmlUrl) {
            this.resultHtmlUrl = resultHtmlUrl;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }
    }
}
