/*
 * Carries a wrong-question summary split by subject: per-subject counts and percentage strings at
 * the top level, a list of per-subject entries holding string lists and grouped detail lists, and
 * a record for the previous day. Data only moves through setters and getters, and the chained
 * toString methods print the full tree. The three nested classes are inner, not static, so every
 * instance of them is bound to an enclosing WrongBookData.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class WrongBookData {

    private int correctWrongQuestionNum;  //生成学习报告中做对的题目数量
    /**
     * Counts are plain ints that default to 0; nothing here checks that the per-subject counts add
     * up to totalWrongQuestionNum or that correctWrongQuestionNum stays within it.
     */
    private int totalWrongQuestionNum;
    private int englishNumCount;
    private int mathNumCount;
    private int chineseNumCount;
    /**
     * The percentages are held as strings exactly as supplied, so any arithmetic on them needs
     * parsing by the caller, and an unset value is null.
     */
    private String chineseWrongPercent;//语文
    private String mathWrongPercent;//数学
    private String englishWrongPercent;//英语
    /**
     * subjectList and yesterWrongQuestion are null until set; the setters keep the passed
     * references without copying, so the caller and this object share the same list and record.
     */
    private List<WrongBookSubjectData> subjectList;
    private YesterWrongQuestion yesterWrongQuestion;

    public int getCorrectWrongQuestionNum() {
        return correctWrongQuestionNum;
    }

    public void setCorrectWrongQuestionNum(int correctWrongQuestionNum) {
        this.correctWrongQuestionNum = correctWrongQuestionNum;
    }

    public int getTotalWrongQuestionNum() {
        return totalWrongQuestionNum;
    }

    public void setTotalWrongQuestionNum(int totalWrongQuestionNum) {
        this.totalWrongQuestionNum = totalWrongQuestionNum;
    }

    public int getEnglishNumCount() {
        return englishNumCount;
    }

    public void setEnglishNumCount(int englishNumCount) {
        this.englishNumCount = englishNumCount;
    }

    public int getMathNumCount() {
        return mathNumCount;
    }

    public void setMathNumCount(int mathNumCount) {
        this.mathNumCount = mathNumCount;
    }

    public int getChineseNumCount() {
        return chineseNumCount;
    }

    public void setChineseNumCount(int chineseNumCount) {
        this.chineseNumCount = chineseNumCount;
    }

    public String getChineseWrongPercent() {
        return chineseWrongPercent;
    }

    public void setChineseWrongPercent(String chineseWrongPercent) {
        this.chineseWrongPercent = chineseWrongPercent;
    }

    public String getMathWrongPercent() {
        return mathWrongPercent;
    }

    public void setMathWrongPercent(String mathWrongPercent) {
        this.mathWrongPercent = mathWrongPercent;
    }

    public String getEnglishWrongPercent() {
        return englishWrongPercent;
    }

    public void setEnglishWrongPercent(String englishWrongPercent) {
        this.englishWrongPercent = englishWrongPercent;
    }

    public List<WrongBookSubjectData> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<WrongBookSubjectData> subjectList) {
        this.subjectList = subjectList;
    }

    public YesterWrongQuestion getYesterWrongQuestion() {
        return yesterWrongQuestion;
    }

    public void setYesterWrongQuestion(YesterWrongQuestion yesterWrongQuestion) {
        this.yesterWrongQuestion = yesterWrongQuestion;
    }

    @Override
    public String toString() {
        // Nested lists and yesterWrongQuestion print through their own toString methods, so one
        // call dumps the whole structure, and a null member prints as null.
        return "WrongBookData{" +
                "correctWrongQuestionNum=" + correctWrongQuestionNum +
                ", totalWrongQuestionNum=" + totalWrongQuestionNum +
                ", englishNumCount=" + englishNumCount +
                ", mathNumCount=" + mathNumCount +
                ", chineseNumCount=" + chineseNumCount +
                ", chineseWrongPercent='" + chineseWrongPercent + '\'' +
                ", mathWrongPercent='" + mathWrongPercent + '\'' +
                ", englishWrongPercent='" + englishWrongPercent + '\'' +
                ", subjectList=" + subjectList +
                ", yesterWrongQuestion=" + yesterWrongQuestion +
                '}';
    }

    /**
     * As an inner class it can only be constructed with an enclosing instance, for example
     * outer.new YesterWrongQuestion(); code that builds it reflectively has to supply that outer
     * reference as well.
     */
    public class YesterWrongQuestion {

        /**
         * The count is stored separately from the list and is not derived from its size, so the
         * two can disagree, and the count reads 0 while the list is still null.
         */
        private int yesterWrongQuestionCount;
        private List<String> yesterWrongQuestionList;

        public int getYesterWrongQuestionCount() {
            return yesterWrongQuestionCount;
        }

        public void setYesterWrongQuestionCount(int yesterWrongQuestionCount) {
            this.yesterWrongQuestionCount = yesterWrongQuestionCount;
        }

        public List<String> getYesterWrongQuestionList() {
            return yesterWrongQuestionList;
        }

        public void setYesterWrongQuestionList(List<String> yesterWrongQuestionList) {
            this.yesterWrongQuestionList = yesterWrongQuestionList;
        }

        @Override
        public String toString() {
            return "YesterWrongQuestion{" +
                    "yesterWrongQuestionCount=" + yesterWrongQuestionCount +
                    ", yesterWrongQuestionList=" + yesterWrongQuestionList +
                    '}';
        }
    }

    /**
     * Inner class used as the element type of WrongBookSubjectData.howDetailList; howDetailCount
     * is kept apart from howDetailSortIds and is never checked against that list's size.
     */
    public class HowDetailList {

        private String knowledgeAlias;
        private int howDetailCount;
        private List<String> howDetailSortIds;

        public String getKnowledgeAlias() {
            return knowledgeAlias;
        }

        public void setKnowledgeAlias(String knowledgeAlias) {
            this.knowledgeAlias = knowledgeAlias;
        }

        public int getHowDetailCount() {
            return howDetailCount;
        }

        public void setHowDetailCount(int howDetailCount) {
            this.howDetailCount = howDetailCount;
        }

        public List<String> getHowDetailSortIds() {
            return howDetailSortIds;
        }

        public void setHowDetailSortIds(List<String> howDetailSortIds) {
            this.howDetailSortIds = howDetailSortIds;
        }

        @Override
        public String toString() {
            // knowledgeAlias is printed last although it is declared first.
            return "HowDetailList{" +
                    "howDetailCount=" + howDetailCount +
                    ", howDetailSortIds=" + howDetailSortIds +
                    ", knowledgeAlias='" + knowledgeAlias + '\'' +
                    '}';
        }
    }

    /**
     * Inner class for one entry of subjectList, pairing a subject string with a string list and
     * its HowDetailList groups; both lists are null until set.
     */
    public class WrongBookSubjectData {

        private String subject;
        private List<String> wrongQuestionList;
        private List<HowDetailList> howDetailList;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public List<String> getWrongQuestionList() {
            return wrongQuestionList;
        }

        public void setWrongQuestionList(List<String> wrongQuestionList) {
            this.wrongQuestionList = wrongQuestionList;
        }

        public List<HowDetailList> getHowDetailList() {
            return howDetailList;
        }

        public void setHowDetailList(List<HowDetailList> howDetailList) {
            this.howDetailList = howDetailList;
        }

        @Override
        public String toString() {
            // Each HowDetailList element appears through its own toString, so the nested detail
            // shows in a single string.
            return "WrongBookSubjectData{" +
                    "subject='" + subject + '\'' +
                    ", wrongQuestionList=" + wrongQuestionList +
                    ", howDetailList=" + howDetailList +
                    '}';
        }
    }
}
