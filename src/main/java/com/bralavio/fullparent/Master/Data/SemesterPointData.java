/*
 * Models a semester's knowledge-point mastery list as typed beans. Each entry holds a name, a
 * status code with its text, wrong and total question counts, a mastery figure and optional detail
 * records. Unlike SelectPointModeData, the list is bound directly through the field type rather
 * than built on demand. SelectPointModeData's beans reuse this file's KnowHowDetailListBean for
 * their detail lists. Entries are Serializable, so an entry and its detail beans can go through
 * Java serialization together.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class SemesterPointData {

    /**
     * knowledgePointMasteryList : [{"knowledgeName":"知识点掌握-知识点1","statusText":"掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":1},{"knowledgeName":"知识点掌握-知识点2","statusText":"牢固掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":1},{"knowledgeName":"知识点掌握-知识点3","statusText":"基本掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":1},{"knowledgeName":"知识点掌握-知识点1","statusText":"未掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":0},{"knowledgeName":"知识点掌握-知识点2","statusText":"牢固掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":0},{"knowledgeName":"知识点掌握-知识点3","statusText":"基本掌握","wrongCount":20,"totalCount":400,"mastery":93.00,"status":0}]
     */

    private List<KnowledgePointMasteryListBean> knowledgePointMasteryList;

    /**
     * Returns the stored list itself, or null when nothing was set; flipping select on its entries
     * changes this object's data.
     */
    public List<KnowledgePointMasteryListBean> getKnowledgePointMasteryList() {
        return knowledgePointMasteryList;
    }

    public void setKnowledgePointMasteryList(List<KnowledgePointMasteryListBean> knowledgePointMasteryList) {
        this.knowledgePointMasteryList = knowledgePointMasteryList;
    }

    /**
     * In the sample, status 1 and status 0 each appear with several different statusText values,
     * so the code and the text are separate fields and neither is derived from the other here.
     */
    public static class KnowledgePointMasteryListBean implements Serializable{
        /**
         * knowledgeName : 知识点掌握-知识点1
         * statusText : 掌握
         * wrongCount : 20
         * totalCount : 400
         * mastery : 93.00
         * status : 1
         */

        private String knowledgeName;
        private String statusText;
        private int wrongCount;
        /**
         * Nothing here derives mastery from the counts; the sample pairs 20 wrong of 400 with
         * mastery 93.00, so mastery is whatever the source sends.
         */
        private int totalCount;
        /**
         * A double, so a value written as 93.00 is stored as 93.0; showing two decimals needs
         * explicit formatting.
         */
        private double mastery;
        private int status;
        /**
         * Not in the sample JSON; false by default and used as a selection mark.
         */
        private boolean select;
        /**
         * Null when the source sends no detail list.
         */
        private List<KnowHowDetailListBean> knowHowDetailList;

        public List<KnowHowDetailListBean> getKnowHowDetailList() {
            return knowHowDetailList;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public double getMastery() {
            return mastery;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setKnowHowDetailList(List<KnowHowDetailListBean> knowHowDetailList) {
            this.knowHowDetailList = knowHowDetailList;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        /**
         * Shared with SelectPointModeData's beans. Holding the id as a String keeps all 18 digits
         * of values like the sample; a double, exact only up to about 9.0e15, would round it.
         */
        public static class KnowHowDetailListBean implements Serializable{
            /**
             * knowHowDetailId : 684352483641197377
             * knowledgeVersion : 1
             */

            private String knowHowDetailId;
            /**
             * Also a String, though the sample value is 1.
             */
            private String knowledgeVersion;

            public String getKnowHowDetailId() {
                return knowHowDetailId;
            }

            public String getKnowledgeVersion() {
                return knowledgeVersion;
            }

            public void setKnowHowDetailId(String knowHowDetailId) {
                this.knowHowDetailId = knowHowDetailId;
            }

            public void setKnowledgeVersion(String knowledgeVersion) {
                this.knowledgeVersion = knowledgeVersion;
            }
        }
    }
}
