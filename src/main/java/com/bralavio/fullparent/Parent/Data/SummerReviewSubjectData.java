/*
 * Lists the versions available for one subject: the subject string owns a list of versionBean
 * entries, each with a number, a string form and a default flag. No constructor runs, so
 * versionList is null until setVersionList stores a list.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class SummerReviewSubjectData {
    private String subject;
    private List<versionBean> versionList;

    public String getSubject() {
        return subject;
    }

    public List<versionBean> getVersionList() {
        return versionList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersionList(List<versionBean> versionList) {
        this.versionList = versionList;
    }

    @Override
    public String toString() {
        return "SummerReviewSubjectData{" +
                "subject='" + subject + '\'' +
                ", versionList=" + versionList +
                '}';
    }

    public static class versionBean {
        private int version;
        private String versionStr;

        public int getVersion() {
            return version;
        }

        public String getVersionStr() {
            return versionStr;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionStr(String versionStr) {
            this.versionStr = versionStr;
        }

        /**
         * Starts false; because the field carries an is prefix, its accessors are isDefault and
         * setDefault, and the setter's parameter is named aDefault since default is a Java
         * keyword.
         */
        private boolean isDefault;

        @Override
        public String toString() {
            return "versionBean{" +
                    "version=" + version +
                    ", versionStr='" + versionStr + '\'' +
                    ", isDefault='" + isDefault + '\'' +
                    '}';
        }
    }
}
