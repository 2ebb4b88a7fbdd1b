/*
 * Lists the versions available for one summer-review subject: a subject name plus versionBean
 * entries, each pairing an int version with its display text. toString nests each entry's own
 * toString through the list.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class SummerReviewSubjectData {
    /**
     * subject : 物理小语
     * versionList : [{"version":1,"versionStr":"最新版本"}]
     */

    private String subject;
    /**
     * Null when the source omits versionList; the sample holds a single entry, version 1.
     */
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

    /**
     * Gson maps the version and versionStr keys onto these fields by name.
     */
    public static class versionBean {
        /**
         * version : 1
         * versionStr : 最新版本
         */

        private int version;
        private String versionStr;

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

        /**
         * Quotes versionStr but not the int version, giving for example versionBean{version=1,
         * versionStr='...'}.
         */
        @Override
        public String toString() {
            return "versionBean{" +
                    "version=" + version +
                    ", versionStr='" + versionStr + '\'' +
                    '}';
        }
    }


}
