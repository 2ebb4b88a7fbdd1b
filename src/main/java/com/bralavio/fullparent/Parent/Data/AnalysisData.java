/*
 * Models one analysed question as a tree: each AnalysisData holds its own question content, an
 * analysis block and an answer block, plus a childList of further AnalysisData nodes that a reader
 * walks recursively. The analysis and answer blocks share the AnalysisJson shape, which is an
 * index and a selectedType plus a list of QuestionJson content items. Each content item carries a
 * type code, a string value and an optional Style size. All state lives in plain fields set one by
 * one, so any field may still be null or zero when read.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class AnalysisData {

    private AnalysisJson analysisJson;
    private AnalysisJson answerJson;
    /**
     * Child nodes reuse this same class, so depth is unbounded; nothing initialises this list, so
     * it reads as null until setChildList runs.
     */
    private List<AnalysisData> childList;
    private String questionId;
    private String questionIndex;
    private QuestionJson questionJson;
    private int sortNum;

    public AnalysisJson getAnalysisJson() {
        return analysisJson;
    }

    public void setAnalysisJson(AnalysisJson analysisJson) {
        this.analysisJson = analysisJson;
    }

    public AnalysisJson getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(AnalysisJson answerJson) {
        this.answerJson = answerJson;
    }

    public List<AnalysisData> getChildList() {
        return childList;
    }

    public void setChildList(List<AnalysisData> childList) {
        this.childList = childList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(String questionIndex) {
        this.questionIndex = questionIndex;
    }

    public QuestionJson getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(QuestionJson questionJson) {
        this.questionJson = questionJson;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public static class AnalysisJson {

        private int index;
        private int selectedType;
        private List<QuestionJson> list;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getSelectedType() {
            return selectedType;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        public List<QuestionJson> getList() {
            return list;
        }

        public void setList(List<QuestionJson> list) {
            this.list = list;
        }

    }


    public static class QuestionJson {

        private Style style;
        private int type;
        private String value;

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Counts a content item as text only when its type code equals 1; every other code,
         * including the default 0 of an unset item, returns false.
         */
        public boolean isText(){
            return type == 1;
        }
    }

    /**
     * Style is a non-static inner class, so each instance holds a reference to an enclosing
     * AnalysisData object, unlike the static nested AnalysisJson and QuestionJson.
     */
    public class Style {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

    }
}
