/*
 * Describes one subject as a three-level tree: the subject string owns a list of gradeInfoListBean
 * entries, and each grade owns a list of versionBean entries with a number, a string form and a
 * defaultVersion flag. Callers walk subject, then grade, then version; none of the classes has a
 * constructor, so every list starts null and must be checked or set before iteration.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class SummerPreviewSubjectData {
    private String subject;
    private List<gradeInfoListBean> gradeInfoList;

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

    @Override
    public String toString() {
        return "SummerReviewSubjectData{" +
                "subject='" + subject + '\'' +
                ", gradeInfoList=" + gradeInfoList +
                '}';
    }

    /**
     * Pairs a grade string with the versions offered for it; getVersionList returns the stored
     * list directly, so it is null until setVersionList runs.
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

    /**
     * defaultVersion is declared below its accessors and starts false; nothing here limits how
     * many entries in one list are marked default.
     */
    public static class versionBean {
        private int version;
        private String versionStr;

        public int getVersion() {
            return version;
        }

        public String getVersionStr() {
            return versionStr;
        }

        public boolean isDefaultVersion() {
            return defaultVersion;
        }

        public void setDefaultVersion(boolean defaultVersion) {
            this.defaultVersion = defaultVersion;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionStr(String versionStr) {
            this.versionStr = versionStr;
        }

        private boolean defaultVersion;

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
