/*
 * Carries a class knowledge report in two views: a list of wrongKnowledgePoints entries, each with
 * an alias, a wrong-question rate and count, and a list of other aliases, and one
 * KnowledgePointMasters that splits KnowledgePoint entries into three lists. Nothing is computed
 * here; every rate, count and flag is kept exactly as set. The nested classes are inner classes,
 * so building one by hand needs an enclosing report, as in report.new KnowledgePoint().
 */
package com.bralavio.fullparent.Teacher.Data;

import java.util.List;

public class ClassReportData {
    /**
     * The field and the nested class share the name wrongKnowledgePoints; Java keeps type names
     * and field names apart, so the List element type here is the class.
     */
    private List<wrongKnowledgePoints> wrongKnowledgePoints;
    /**
     * Holds one KnowledgePointMasters whose three lists each stay null until their setters run.
     */
    private KnowledgePointMasters wrongKnowledgePointMasters;

    public KnowledgePointMasters getWrongKnowledgePointMasters() {
        return wrongKnowledgePointMasters;
    }

    public List<wrongKnowledgePoints> getWrongKnowledgePoints() {
        return wrongKnowledgePoints;
    }

    public void setWrongKnowledgePointMasters(KnowledgePointMasters wrongKnowledgePointMasters) {
        this.wrongKnowledgePointMasters = wrongKnowledgePointMasters;
    }

    public void setWrongKnowledgePoints(List<wrongKnowledgePoints> wrongKnowledgePoints) {
        this.wrongKnowledgePoints = wrongKnowledgePoints;
    }

    public class wrongKnowledgePoints {
        private String knowledgeAlias;
        /**
         * A double taken as given; nothing here limits its range or derives it from
         * wrongQuestionNum.
         */
        private double wrongQuestionRate;
        private int wrongQuestionNum;
        private List<String> otherKnowledgeAlias;

        public String getKnowledgeAlias() {
            return knowledgeAlias;
        }

        public double getWrongQuestionRate() {
            return wrongQuestionRate;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public List<String> getOtherKnowledgeAlias() {
            return otherKnowledgeAlias;
        }

        public void setKnowledgeAlias(String knowledgeAlias) {
            this.knowledgeAlias = knowledgeAlias;
        }

        public void setWrongQuestionRate(double wrongQuestionRate) {
            this.wrongQuestionRate = wrongQuestionRate;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        public void setOtherKnowledgeAlias(List<String> otherKnowledgeAlias) {
            this.otherKnowledgeAlias = otherKnowledgeAlias;
        }
    }

    /**
     * Three separate lists; nothing keeps them disjoint, so the same KnowledgePoint could be
     * placed in more than one.
     */
    public class KnowledgePointMasters {
        private List<KnowledgePoint> masterKnowledgePoint;
        private List<KnowledgePoint> partMasterKnowledgePoint;
        private List<KnowledgePoint> noMasterKnowledgePoint;

        public List<KnowledgePoint> getMasterKnowledgePoint() {
            return masterKnowledgePoint;
        }

        public List<KnowledgePoint> getPartMasterKnowledgePoint() {
            return partMasterKnowledgePoint;
        }

        public List<KnowledgePoint> getNoMasterKnowledgePoint() {
            return noMasterKnowledgePoint;
        }

        public void setMasterKnowledgePoint(List<KnowledgePoint> masterKnowledgePoint) {
            this.masterKnowledgePoint = masterKnowledgePoint;
        }

        public void setPartMasterKnowledgePoint(List<KnowledgePoint> partMasterKnowledgePoint) {
            this.partMasterKnowledgePoint = partMasterKnowledgePoint;
        }

        public void setNoMasterKnowledgePoint(List<KnowledgePoint> noMasterKnowledgePoint) {
            this.noMasterKnowledgePoint = noMasterKnowledgePoint;
        }
    }

    public class KnowledgePoint {
        private String knowledgeAlias;
        /**
         * rightQuestionRate, totalQuestionNum and wrongQuestionNum are stored independently: total
         * 10 and wrong 3 are kept as set even if the rate was given something other than 0.7.
         */
        private double rightQuestionRate;
        private int totalQuestionNum;
        private int wrongQuestionNum;
        /**
         * needAttention and advicesAttention are independent flags, so both may be true at once.
         */
        private boolean needAttention;
        private boolean advicesAttention;
        /**
         * Plain ints with no unit or bounds here; both margins are 0 until their setters run.
         */
        private int attentionMarginLeft;
        private int attentionMarginTop;

        public String getKnowledgeAlias() {
            return knowledgeAlias;
        }

        public double getRightQuestionRate() {
            return rightQuestionRate;
        }

        public int getTotalQuestionNum() {
            return totalQuestionNum;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public boolean isNeedAttention() {
            return needAttention;
        }

        public boolean isAdvicesAttention() {
            return advicesAttention;
        }

        public int getAttentionMarginLeft() {
            return attentionMarginLeft;
        }

        public int getAttentionMarginTop() {
            return attentionMarginTop;
        }

        public void setKnowledgeAlias(String knowledgeAlias) {
            this.knowledgeAlias = knowledgeAlias;
        }

        public void setRightQuestionRate(double rightQuestionRate) {
            this.rightQuestionRate = rightQuestionRate;
        }

        public void setTotalQuestionNum(int totalQuestionNum) {
            this.totalQuestionNum = totalQuestionNum;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        public void setNeedAttention(boolean needAttention) {
            this.needAttention = needAttention;
        }

        public void setAdvicesAttention(boolean advicesAttention) {
            this.advicesAttention = advicesAttention;
        }

        public void setAttentionMarginLeft(int attentionMarginLeft) {
            this.attentionMarginLeft = attentionMarginLeft;
        }

        public void setAttentionMarginTop(int attentionMarginTop) {
            this.attentionMarginTop = attentionMarginTop;
        }
    }
}
