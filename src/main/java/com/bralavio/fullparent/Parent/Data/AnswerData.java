/*
 * Holds collected answer data for one big question in two forms at once: the raw Gson JsonArray
 * questionList, and a typed mQuestionList tree of QuestionList, QuestionJson and JsonList objects
 * that callers fill themselves. Nothing in the class converts one form into the other, so the two
 * can differ unless calling code keeps them aligned. Unlike AnswerCacheData, every nested class
 * here is a non-static inner class, so each instance needs an enclosing AnswerData, for example
 * answerData.new QuestionList().
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答案采集
 */
public class AnswerData implements Serializable {


    private String bigQuestionIndex ;
    private String parentId ;
    private List<List<List<Integer>>> boundingBox =new ArrayList<>();
    /**
     * Kept as a raw JsonArray, so its elements are read with Gson's JsonElement accessors rather
     * than through the typed classes below.
     */
    private JsonArray questionList ;

    private List<QuestionList> mQuestionList =  new ArrayList<>();


    /**
     * Returns a non-null live list, recreating it when setmQuestionList was given null; items
     * appended to it stay in this object.
     */
    public List<QuestionList> getmQuestionList() {
        if (mQuestionList == null) {
            mQuestionList = new ArrayList<>();
        }
        return mQuestionList;
    }

    public String getBigQuestionIndex() {
        return bigQuestionIndex;
    }

    public List<List<List<Integer>>> getBoundingBox() {
        return boundingBox;
    }

    public String getParentId() {
        return parentId;
    }

    public JsonArray getQuestionList() {
        return questionList;
    }

    public void setBigQuestionIndex(String bigQuestionIndex) {
        this.bigQuestionIndex = bigQuestionIndex;
    }

    /**
     * Stores the given list as is, so passing null makes getBoundingBox return null, unlike the
     * guarded list getter.
     */
    public void setBoundingBox(List<List<List<Integer>>> boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQuestionList(JsonArray questionList) {
        this.questionList = questionList;
    }

    public void setmQuestionList(List<AnswerData.QuestionList> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    /**
     * QuestionList has no toString override, so each element of mQuestionList prints as its class
     * name and hash code, while the JsonArray prints as JSON text.
     */
    @Override
    public String toString() {
        return "AnswerData{" +
                "bigQuestionIndex='" + bigQuestionIndex + '\'' +
                ", parentId='" + parentId + '\'' +
                ", boundingBox=" + boundingBox +
                ", questionList=" + questionList +
                ", mQuestionList=" + mQuestionList +
                '}';
    }


    /**
     * Leaf content item. style stays a raw JsonElement, while width and height are separate ints
     * declared at the bottom of the class, and the shown code never derives one from the other.
     */
    public class JsonList implements Serializable {
        private int selectType;
        private boolean select;
        private String value;
        private JsonElement style;
        private String type;

        public int getHeight() {
            return height;
        }

        public int getSelectType() {
            return selectType;
        }

        public JsonElement getStyle() {
            return style;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public int getWidth() {
            return width;
        }

        public boolean isSelect() {
            return select;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
        }

        public void setStyle(JsonElement style) {
            this.style = style;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        private int width;

        private int height;
    }

    /**
     * Middle level carrying both a raw JsonArray list and a typed mJsonList of JsonList items,
     * with no conversion between them here.
     */
    public class QuestionJson implements Serializable {
        private int selectedType;
        private String type;
        private boolean select;
        private String value;
        private int index;
        private JsonArray list;
        private List<JsonList> mJsonList = new ArrayList<>();

        /**
         * Lazy null guard like the outer getter; the returned list is the stored one.
         */
        public List<JsonList> getmJsonList() {
            if (mJsonList == null) {
                mJsonList = new ArrayList<>();
            }
            return mJsonList;
        }

        public int getIndex() {
            return index;
        }

        public JsonArray getList() {
            return list;
        }

        public int getSelectedType() {
            return selectedType;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelect() {
            return select;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setList(JsonArray list) {
            this.list = list;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setmJsonList(List<JsonList> mJsonList) {
            this.mJsonList = mJsonList;
        }
    }

    public class Answers implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Second level, one entry per small question. answers and answerJsonV1 stay as raw JsonArray
     * values, while mQuestionList holds typed QuestionJson items built by callers.
     */
    public class QuestionList implements Serializable {
        private String questionId;
        private String smallQuestionIndex;
        private JsonArray answers ;
        private JsonArray answerJsonV1 ;
        private List<QuestionJson> mQuestionList = new ArrayList<>();

        /**
         * Same lazy replacement of a null list as the other getters, so the result can always be
         * appended to.
         */
        public List<QuestionJson> getmQuestionList() {
            if (mQuestionList == null) {
                mQuestionList = new ArrayList<>();
            }
            return mQuestionList;
        }

        public JsonArray getAnswerJsonV1() {
            return answerJsonV1;
        }

        public JsonArray getAnswers() {
            return answers;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getSmallQuestionIndex() {
            return smallQuestionIndex;
        }

        public void setAnswerJsonV1(JsonArray answerJsonV1) {
            this.answerJsonV1 = answerJsonV1;
        }

        public void setAnswers(JsonArray answers) {
            this.answers = answers;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSmallQuestionIndex(String smallQuestionIndex) {
            this.smallQuestionIndex = smallQuestionIndex;
        }

        public void setmQuestionList(List<QuestionJson> mQuestionList) {
            this.mQuestionList = mQuestionList;
        }
    }


}
