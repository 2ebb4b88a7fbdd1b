/*
 * Holds a serializable copy of one big question and its answers as a four-level tree:
 * AnswerCacheData holds QuestionList entries, each QuestionList holds QuestionJson items, and each
 * QuestionJson holds JsonList items. Every level keeps a parentId string alongside its own fields,
 * and the lower levels keep select flags and selectedType or selectType codes. The list getters
 * lazily replace a null list with a new empty one and return the live list, so callers build the
 * tree by adding to what a getter returns. toString walks down all four levels through the nested
 * toString overrides.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerCacheData implements Serializable {
    private String bigQuestionIndex ;
    private String parentId ;
    private int bigQuestionStatus;
    /**
     * Three levels of nested integer lists; the shown code gives no shape beyond that. Starting
     * empty means a fresh object reports no boxes, but the setter can still store null and this
     * field's getter returns it unchanged.
     */
    private List<List<List<Integer>>> boundingBox =new ArrayList<>();
    private List<QuestionList> mQuestionList =new ArrayList<>();
    private String  knowledgeName;//知识点数据

    /**
     * Recreates the list if setmQuestionList or deserialized data left it null, so the result is
     * never null; the same list object is returned each time, so adding to it changes this object.
     */
    public List<AnswerCacheData.QuestionList> getmQuestionList() {
        if (mQuestionList == null) {
            mQuestionList = new ArrayList<>();
        }
        return mQuestionList;
    }

    public String getBigQuestionIndex() {
        return bigQuestionIndex;
    }

    public int getBigQuestionStatus() {
        return bigQuestionStatus;
    }

    public List<List<List<Integer>>> getBoundingBox() {
        return boundingBox;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setBigQuestionIndex(String bigQuestionIndex) {
        this.bigQuestionIndex = bigQuestionIndex;
    }

    public void setBigQuestionStatus(int bigQuestionStatus) {
        this.bigQuestionStatus = bigQuestionStatus;
    }

    public void setBoundingBox(List<List<List<Integer>>> boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setmQuestionList(List<AnswerCacheData.QuestionList> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    /**
     * Prints every field, and mQuestionList expands through the QuestionList, QuestionJson and
     * JsonList toString overrides, so the output grows with the size of the whole tree.
     */
    @Override
    public String toString() {
        return "AnswerCacheData{" +
                "bigQuestionIndex='" + bigQuestionIndex + '\'' +
                ", parentId='" + parentId + '\'' +
                ", bigQuestionStatus=" + bigQuestionStatus +
                ", boundingBox=" + boundingBox +
                ", mQuestionList=" + mQuestionList +
                ", knowledgeName=" + knowledgeName +
                '}';
    }

    /**
     * Leaf level of the tree, holding a single value with its type string, a width and height, and
     * a select flag plus a selectType code; because it is static it can be created without an
     * AnswerCacheData instance.
     */
    public static class JsonList implements Serializable {
        private int selectType;
        private int height;

        private int width;
        private String parentId ;
        private boolean select;
        private String value;
        private String type;

        public int getHeight() {
            return height;
        }

        public String getParentId() {
            return parentId;
        }

        public int getSelectType() {
            return selectType;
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

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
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

        @Override
        public String toString() {
            return "JsonList{" +
                    "type='" + type + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", value='" + value + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", select=" + select +
                    ", selectType=" + selectType +
                    '}';
        }
    }

    /**
     * Middle level holding one content item and its JsonList children; index and selectedType
     * default to 0 and select to false until set.
     */
    public static class QuestionJson implements Serializable {
        private int index;
        private int selectedType;
        private String type;
        private boolean select;
        private String value;
        private String parentId ;
        private List<AnswerCacheData.JsonList> mJsonList =  new ArrayList<>() ;

        /**
         * Same lazy rule as the outer getter: a null list is replaced by an empty one, and the
         * live list is returned.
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

        public String getParentId() {
            return parentId;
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

        public void setParentId(String parentId) {
            this.parentId = parentId;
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

        public void setmJsonList(List<AnswerCacheData.JsonList> mJsonList) {
            this.mJsonList = mJsonList;
        }

        @Override
        public String toString() {
            return "QuestionJson{" +
                    "index=" + index +
                    ", parentId='" + parentId + '\'' +
                    ", selectedType=" + selectedType +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", mJsonList=" + mJsonList +
                    ", select=" + select +
                    '}';
        }
    }

    /**
     * StyleBean and Answers are non-static inner classes, so each instance keeps a reference to an
     * enclosing AnswerCacheData, and Java serialization of one also writes that enclosing object.
     */
    public class StyleBean implements Serializable {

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
     * Second level of the tree, one entry per small question, keyed by questionId and
     * smallQuestionIndex. Its own list is also named mQuestionList, but it holds QuestionJson
     * items rather than QuestionList entries.
     */
    public static class QuestionList implements Serializable {

        private String parentId;
        private String questionId;
        private String smallQuestionIndex;
        private int selectedType;
        private List<AnswerCacheData.QuestionJson> mQuestionList = new ArrayList<>();

        /**
         * Guarded the same way as the other list getters, so callers may append QuestionJson items
         * to the result directly.
         */
        public List<QuestionJson> getmQuestionList() {
            if (mQuestionList == null) {
                mQuestionList = new ArrayList<>();
            }
            return mQuestionList;
        }


        public String getParentId() {
            return parentId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getSelectedType() {
            return selectedType;
        }

        public String getSmallQuestionIndex() {
            return smallQuestionIndex;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        public void setSmallQuestionIndex(String smallQuestionIndex) {
            this.smallQuestionIndex = smallQuestionIndex;
        }

        public void setmQuestionList(List<AnswerCacheData.QuestionJson> mQuestionList) {
            this.mQuestionList = mQuestionList;
        }

        /**
         * Nested QuestionJson items print through their own toString, which in turn prints their
         * JsonList items.
         */
        @Override
        public String toString() {
            return "QuestionList{" +
                    "parentId='" + parentId + '\'' +
                    ", questionId='" + questionId + '\'' +
                    ", smallQuestionIndex='" + smallQuestionIndex + '\'' +
                    ", selectedType=" + selectedType +
                    ", mQuestionList=" + mQuestionList +
                    '}';
        }
    }

}
