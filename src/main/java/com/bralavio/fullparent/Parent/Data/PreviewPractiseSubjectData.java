/*
 * Three-level tree of choices: one subject holds a list of grades, and each grade holds a list of
 * versions. Each version carries a defaultVersion flag. The classes only store and return what
 * they are given, and lists come back as the same instances, not copies.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class PreviewPractiseSubjectData {

    private List<gradeInfoListBean> gradeInfoList;
    private String subject;

    public List<gradeInfoListBean> getGradeInfoList() {
        return gradeInfoList;
    }

    public String getSubject() {
        return subject;
    }

    public void setGradeInfoList(List<gradeInfoListBean> gradeInfoList) {
        this.gradeInfoList = gradeInfoList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The log label reads SummerReviewSubjectData, not this class name; nested entries print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "SummerReviewSubjectData{" +
                "subject='" + subject + '\'' +
                ", gradeInfoList=" + gradeInfoList +
                '}';
    }

    /**
     * One grade and the versions offered for it; a versionList that was never set stays null.
     */
    public static class gradeInfoListBean {

        private String grade;
        private List<versionBean> versionList;

        public String getGrade() {
            return grade;
        }

        public List<versionBean> getVersionList() {
            return versionList;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setVersionList(List<versionBean> versionList) {
            this.versionList = versionList;
        }

        @Override
        public String toString() {
            return "gradeInfoListBean{" +
                    "grade='" + grade + '\'' +
                    ", versionList=" + versionList +
                    '}';
        }

    }

    public static class versionBean {

        /**
         * The numeric version is paired with the display string in versionStr, and the two are set
         * separately.
         */
        private int version;
        private String versionStr;
        /**
         * Nothing here enforces a single default per grade; if several versions or none are
         * flagged, the caller must pick one.
         */
        private boolean defaultVersion;

        public boolean isDefaultVersion() {
            return defaultVersion;
        }

        public void setDefaultVersion(boolean defaultVersion) {
            this.defaultVersion = defaultVersion;
        }

        public int getVersion() {
            return version;
        }

        public String getVersionStr() {
            return versionStr;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionStr(String versionStr) {
            this.versionStr = versionStr;
        }

        @Override
        public String toString() {
            return "versionBean{" +
                    "version=" + version +
                    ", versionStr='" + versionStr + '\'' +
                    ", defaultVersion='" + defaultVersion + '\'' +
                    '}';
        }

    }
}
