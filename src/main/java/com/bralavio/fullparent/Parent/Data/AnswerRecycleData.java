/*
 * Holds one big question's answer data, keyed by questionId and knowledgeName, in the same two
 * parallel forms as AnswerData. One form is a raw Gson JsonArray questionList; the other is a
 * typed mQuestionList tree of QuestionList, QuestionJson and JsonList inner classes. Callers fill
 * the typed tree through the lazily created lists, and no code here keeps it in step with the raw
 * array. All nested classes are non-static inner classes, so they are built from an existing
 * instance, as in data.new QuestionJson(), and keep a reference to it.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerRecycleData implements Serializable {
    private String bigQuestionIndex ;
    private  String knowledgeName ;
    private String questionId ;
    /**
     * Starts as an empty list, but the setter can replace it with null, and the getter for this
     * field has no null guard, unlike getmQuestionList.
     */
    private List<List<List<Integer>>> boundingBox =new ArrayList<>();
    private JsonArray questionList ;
    private List<AnswerRecycleData.QuestionList> mQuestionList =new ArrayList<>();

    /**
     * Never returns null: a null list left by the setter or by deserialized data is swapped for a
     * new empty list, which is then stored and returned.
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

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public JsonArray getQuestionList() {
        return questionList;
    }

    public void setBigQuestionIndex(String bigQuestionIndex) {
        this.bigQuestionIndex = bigQuestionIndex;
    }

    public void setBoundingBox(List<List<List<Integer>>> boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionList(JsonArray questionList) {
        this.questionList = questionList;
    }

    public void setmQuestionList(List<QuestionList> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    /**
     * Only this top level overrides toString, so nested QuestionList items print in Object's
     * default class-and-hash form, while the JsonArray prints its JSON text.
     */
    @Override
    public String toString() {
        return "AnswerRecycleData{" +
                "bigQuestionIndex='" + bigQuestionIndex + '\'' +
                ", knowledgeName=" + knowledgeName +
                ", questionId='" + questionId + '\'' +
                ", boundingBox=" + boundingBox +
                ", questionList=" + questionList +
                ", mQuestionList=" + mQuestionList +
                '}';
    }

    /**
     * Leaf item; width and height are plain ints declared after the methods, and style is kept
     * separately as an unparsed JsonElement.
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
     * Middle level holding one content item, with an unparsed JsonArray list next to a typed
     * mJsonList that starts empty.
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
         * Same lazy null guard as the top-level getter; callers add JsonList items straight into
         * the returned list.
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

    /**
     * Answers holds one name. As an inner class, each instance also carries a reference to the
     * enclosing AnswerRecycleData, and Java serialization writes that object too.
     */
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
     * Second level, one entry per small question: the raw answers and answerJsonV1 arrays sit
     * beside the typed QuestionJson list, and questionId here is separate from the top-level
     * questionId.
     */
    public class QuestionList implements Serializable {
        private String questionId;
        private String smallQuestionIndex;
        private JsonArray answers ;
        private JsonArray answerJsonV1 ;
        private List<QuestionJson> mQuestionList = new ArrayList<>();

        /**
         * Guarded like the other list getters, so the returned list is never null and edits to it
         * persist.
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

        /**
         * Storing null is allowed here because getmQuestionList replaces it on the next read.
         */
        public void setmQuestionList(List<QuestionJson> mQuestionList) {
            this.mQuestionList = mQuestionList;
        }
    }
}
