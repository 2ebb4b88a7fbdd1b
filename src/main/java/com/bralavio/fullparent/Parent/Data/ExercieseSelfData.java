/*
 * Gathers exercise data: a summary of question and knowledge counts, knowledge lists for the
 * current and the next week, a training begin and end time, and a unit name. The two nested
 * classes are inner, non-static classes. Every QuestionCountData or WeekKnowledgeData object is
 * therefore tied to an enclosing ExercieseSelfData instance, and code outside builds one with
 * outer.new WeekKnowledgeData(). Apart from isInputNumber, every method only stores or returns a
 * field.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class ExercieseSelfData {
    private QuestionCountData wrongQuestionCountData;
    /**
     * Both week lists use the WeekKnowledgeData type and start null. Their getters return the
     * stored lists themselves, so toggling select on an element changes what every holder of this
     * object sees.
     */
    private List<WeekKnowledgeData> currentWeekKnowledgeDataList;
    private List<WeekKnowledgeData> nextWeekKnowledgeDataList;
    /**
     * The begin and end times are Strings that are neither parsed nor checked, so nothing ensures
     * the begin time comes before the end time.
     */
    private String everyTrainBeginTime;
    private String everyTrainEndTime;
    private String unitName;

    public List<WeekKnowledgeData> getCurrentWeekKnowledgeDataList() {
        return currentWeekKnowledgeDataList;
    }

    public String getEveryTrainBeginTime() {
        return everyTrainBeginTime;
    }

    public String getEveryTrainEndTime() {
        return everyTrainEndTime;
    }

    public List<WeekKnowledgeData> getNextWeekKnowledgeDataList() {
        return nextWeekKnowledgeDataList;
    }

    public String getUnitName() {
        return unitName;
    }

    public QuestionCountData getWrongQuestionCountData() {
        return wrongQuestionCountData;
    }

    public void setCurrentWeekKnowledgeDataList(List<WeekKnowledgeData> currentWeekKnowledgeDataList) {
        this.currentWeekKnowledgeDataList = currentWeekKnowledgeDataList;
    }

    public void setEveryTrainBeginTime(String everyTrainBeginTime) {
        this.everyTrainBeginTime = everyTrainBeginTime;
    }

    public void setEveryTrainEndTime(String everyTrainEndTime) {
        this.everyTrainEndTime = everyTrainEndTime;
    }

    public void setNextWeekKnowledgeDataList(List<WeekKnowledgeData> nextWeekKnowledgeDataList) {
        this.nextWeekKnowledgeDataList = nextWeekKnowledgeDataList;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWrongQuestionCountData(QuestionCountData wrongQuestionCountData) {
        this.wrongQuestionCountData = wrongQuestionCountData;
    }

    /**
     * Six int counters, each defaulting to 0, with no cross-checks between them. For example,
     * markWrongQuestionSum 5 with markQuestionSum 3 is stored as is.
     */
    public class QuestionCountData {
        private int markQuestionSum;
        private int markWrongQuestionSum;
        private int totalFrequentKnowledgeSum;
        private int totalKnowledgeSum;
        private int totalWrongFrequentKnowledgeSum;
        private int totalWrongKnowledgeSum;

        public int getMarkQuestionSum() {
            return markQuestionSum;
        }

        public int getMarkWrongQuestionSum() {
            return markWrongQuestionSum;
        }

        public int getTotalFrequentKnowledgeSum() {
            return totalFrequentKnowledgeSum;
        }

        public int getTotalKnowledgeSum() {
            return totalKnowledgeSum;
        }

        public int getTotalWrongFrequentKnowledgeSum() {
            return totalWrongFrequentKnowledgeSum;
        }

        public int getTotalWrongKnowledgeSum() {
            return totalWrongKnowledgeSum;
        }

        public void setMarkQuestionSum(int markQuestionSum) {
            this.markQuestionSum = markQuestionSum;
        }

        public void setMarkWrongQuestionSum(int markWrongQuestionSum) {
            this.markWrongQuestionSum = markWrongQuestionSum;
        }

        public void setTotalFrequentKnowledgeSum(int totalFrequentKnowledgeSum) {
            this.totalFrequentKnowledgeSum = totalFrequentKnowledgeSum;
        }

        public void setTotalKnowledgeSum(int totalKnowledgeSum) {
            this.totalKnowledgeSum = totalKnowledgeSum;
        }

        public void setTotalWrongFrequentKnowledgeSum(int totalWrongFrequentKnowledgeSum) {
            this.totalWrongFrequentKnowledgeSum = totalWrongFrequentKnowledgeSum;
        }

        public void setTotalWrongKnowledgeSum(int totalWrongKnowledgeSum) {
            this.totalWrongKnowledgeSum = totalWrongKnowledgeSum;
        }
    }

    /**
     * Holds one entry of a week knowledge list. It keeps two sets of difficulty counts, the plain
     * ones and the input ones, and a select flag that only setSelect changes.
     */
    public class WeekKnowledgeData {
        /**
         * attentionMarginTop and attentionMarginLeft are plain ints; this class neither converts
         * nor bounds them.
         */
        private int attentionMarginTop;
        private int attentionMarginLeft;
        private String knowledgeName;
        /**
         * accuracyRate is an int, so a fractional rate must be rounded before setAccuracyRate.
         * Nothing restricts its range.
         */
        private int accuracyRate;
        /**
         * The field is named isFrequent, but its accessors are isFrequent() and setFrequent.
         * Accessor-based mapping therefore sees a property called frequent, while field-based
         * mapping sees isFrequent.
         */
        private boolean isFrequent;
        private String statusText;
        /**
         * The plain difficulty counts are separate from the input counts below. Setting one set
         * never changes the other, and isInputNumber ignores these three.
         */
        private int mediumQuestionSum;
        private int basicQuestionSum;
        private int hardQuestionSum;

        /**
         * The input counts default to 0 and are the only values isInputNumber inspects. Negative
         * values are stored without complaint and count as no input.
         */
        private int inputmediumQuestionSum;
        private int inputbasicQuestionSum;
        private int inputhardQuestionSum;

        /**
         * howDetailsSortIdList starts null and is only replaced as a whole through its setter.
         */
        private List<String> howDetailsSortIdList;
        private boolean select;

        public int getAccuracyRate() {
            return accuracyRate;
        }

        public int getAttentionMarginLeft() {
            return attentionMarginLeft;
        }

        public int getAttentionMarginTop() {
            return attentionMarginTop;
        }

        public int getBasicQuestionSum() {
            return basicQuestionSum;
        }

        public int getHardQuestionSum() {
            return hardQuestionSum;
        }

        public List<String> getHowDetailsSortIdList() {
            return howDetailsSortIdList;
        }

        public int getInputbasicQuestionSum() {
            return inputbasicQuestionSum;
        }

        public int getInputhardQuestionSum() {
            return inputhardQuestionSum;
        }

        public int getInputmediumQuestionSum() {
            return inputmediumQuestionSum;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public int getMediumQuestionSum() {
            return mediumQuestionSum;
        }

        public String getStatusText() {
            return statusText;
        }

        public boolean isFrequent() {
            return isFrequent;
        }

        public boolean isSelect() {
            return select;
        }

        public void setAccuracyRate(int accuracyRate) {
            this.accuracyRate = accuracyRate;
        }

        public void setAttentionMarginLeft(int attentionMarginLeft) {
            this.attentionMarginLeft = attentionMarginLeft;
        }

        public void setAttentionMarginTop(int attentionMarginTop) {
            this.attentionMarginTop = attentionMarginTop;
        }

        public void setBasicQuestionSum(int basicQuestionSum) {
            this.basicQuestionSum = basicQuestionSum;
        }

        public void setFrequent(boolean frequent) {
            isFrequent = frequent;
        }

        public void setHardQuestionSum(int hardQuestionSum) {
            this.hardQuestionSum = hardQuestionSum;
        }

        public void setHowDetailsSortIdList(List<String> howDetailsSortIdList) {
            this.howDetailsSortIdList = howDetailsSortIdList;
        }

        public void setInputbasicQuestionSum(int inputbasicQuestionSum) {
            this.inputbasicQuestionSum = inputbasicQuestionSum;
        }

        public void setInputhardQuestionSum(int inputhardQuestionSum) {
            this.inputhardQuestionSum = inputhardQuestionSum;
        }

        public void setInputmediumQuestionSum(int inputmediumQuestionSum) {
            this.inputmediumQuestionSum = inputmediumQuestionSum;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setMediumQuestionSum(int mediumQuestionSum) {
            this.mediumQuestionSum = mediumQuestionSum;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        /**
         * Returns true as soon as one of the three input counts is above zero, checking basic,
         * then hard, then medium with short-circuit ||. For example, basic 0, hard 0, medium 2
         * gives true. All three at 0, or basic -1 with the others at 0, gives false.
         */
        public boolean isInputNumber(){
            return (inputbasicQuestionSum > 0) || (inputhardQuestionSum > 0)  || (inputmediumQuestionSum > 0);
        }
    }



}
