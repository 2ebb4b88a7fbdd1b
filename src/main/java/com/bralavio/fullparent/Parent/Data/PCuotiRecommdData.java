/*
 * Holds one question record, which is its text, IDs and picture URLs plus the option lists for
 * categories, error reasons and difficulty levels, along with the nested types those lists are
 * built from. Most members are plain getters and setters. Three methods have logic: getErrortype
 * never returns null, hascatedata reports whether any option list has entries, and isSelect treats
 * a select of 0 as selected. Style and QuestionJson are non-static inner classes, so each instance
 * is tied to an enclosing record, while the other nested types are static and stand alone.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配题目数据
 */
public class PCuotiRecommdData {
    /** True when the server could not fetch this question's text (read by PrintWrongQuestionOfKnowdgeActivity). */
    private boolean getTextFail;

    /**
     * This class declares no setter for getTextFail, so a new instance returns false until the
     * field is written by something other than the methods shown here.
     */
    public boolean isGetTextFail() {
        return getTextFail;
    }

    /**
     * Kept null until first read, when getErrortype fills it in.
     */
    private List<Integer> errortype;

    /**
     * On the first call with a null field, this creates and stores an empty list. Callers can then
     * add to the returned list directly and the additions persist. After setErrortype(null), the
     * next call again yields a fresh empty list.
     */
    public List<Integer> getErrortype() {
        if (errortype == null) {
            errortype = new ArrayList<>();
        }

        return errortype;
    }

    /**
     * Prints only questionId and question, for example questionId:q1,question:null when no text
     * was set.
     */
    @Override
    public String toString() {
        return "questionId:" + questionId + ",question:" + question;
    }

    private int catatype;
    /**
     * Each sub-question keeps its content as a raw JsonArray rather than as QuestionJson objects.
     */
    private List<ChildQuestionList> childQuestionList;
    private int difficultyLevel;
    private List<CultyData> difficultyLevelList;
    private List<ErrorReason> errorReasonList;
    private String homeworkPictureUrl;
    private String question;
    private List<Catagorydata> questionCategoryList;
    private int questionClassType;
    private String questionId;
    /**
     * Parsed content pieces; each one reports through isText whether it is text.
     */
    private List<QuestionJson> questionJson;
    private String wrongQuestionId;
    private String wrongQuestionPicUrl;
    /**
     * Read through isSelect, where the default 0 means selected.
     */
    private int select;
    private List<SplitPictureImgListBean> splitPictureImgList;


    public int getCatatype() {
        return catatype;
    }

    public List<ChildQuestionList> getChildQuestionList() {
        return childQuestionList;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public List<CultyData> getDifficultyLevelList() {
        return difficultyLevelList;
    }

    public List<ErrorReason> getErrorReasonList() {
        return errorReasonList;
    }

    public String getHomeworkPictureUrl() {
        return homeworkPictureUrl;
    }

    public String getQuestion() {
        return question;
    }

    public List<Catagorydata> getQuestionCategoryList() {
        return questionCategoryList;
    }

    public int getQuestionClassType() {
        return questionClassType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<QuestionJson> getQuestionJson() {
        return questionJson;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public String getWrongQuestionPicUrl() {
        return wrongQuestionPicUrl;
    }

    /**
     * Returns true as soon as one of the three lists has at least one entry, checking categories,
     * then error reasons, then difficulty levels; a null list counts as empty. Example: categories
     * null, one error reason and an empty difficulty list gives true, while all three null or
     * empty gives false.
     */
    public boolean hascatedata() {
        if (questionCategoryList != null && questionCategoryList.size() > 0)
            return true;
        else if (errorReasonList != null && errorReasonList.size() > 0)
            return true;
        else if (difficultyLevelList != null && difficultyLevelList.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Inverts the usual int-as-flag reading: select 0 returns true, and any other value, such as
     * setSelect(1), returns false. A newly built object therefore reports selected.
     */
    public boolean isSelect() {
        return select==0;
    }
    public void setCatatype(int catatype) {
        this.catatype = catatype;
    }

    public void setChildQuestionList(List<ChildQuestionList> childQuestionList) {
        this.childQuestionList = childQuestionList;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setDifficultyLevelList(List<CultyData> difficultyLevelList) {
        this.difficultyLevelList = difficultyLevelList;
    }

    public void setErrorReasonList(List<ErrorReason> errorReasonList) {
        this.errorReasonList = errorReasonList;
    }

    public void setErrortype(List<Integer> errortype) {
        this.errortype = errortype;
    }

    public void setHomeworkPictureUrl(String homeworkPictureUrl) {
        this.homeworkPictureUrl = homeworkPictureUrl;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionCategoryList(List<Catagorydata> questionCategoryList) {
        this.questionCategoryList = questionCategoryList;
    }

    public void setQuestionClassType(int questionClassType) {
        this.questionClassType = questionClassType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionJson(List<QuestionJson> questionJson) {
        this.questionJson = questionJson;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public void setWrongQuestionPicUrl(String wrongQuestionPicUrl) {
        this.wrongQuestionPicUrl = wrongQuestionPicUrl;
    }

    public List<SplitPictureImgListBean> getSplitPictureImgList() {
        return splitPictureImgList;
    }

    public void setSplitPictureImgList(List<SplitPictureImgListBean> splitPictureImgList) {
        this.splitPictureImgList = splitPictureImgList;
    }

    /**
     * One piece of a split picture, holding its image URL and a matched value kept as a string.
     */
    public static class SplitPictureImgListBean {
        private String imageUrl;
        private String matched;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMatched() {
            return matched;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMatched(String matched) {
            this.matched = matched;
        }
    }

    /**
     * Static, so it can be built without an enclosing record. Its questionJson stays a Gson
     * JsonArray, and callers must walk that array themselves.
     */
    public static class ChildQuestionList {
        private String question;
        private String questionId;
        private JsonArray questionJson;

        public String getQuestion() {
            return question;
        }

        public String getQuestionId() {
            return questionId;
        }

        public JsonArray getQuestionJson() {
            return questionJson;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setQuestionJson(JsonArray questionJson) {
            this.questionJson = questionJson;
        }
    }

    /**
     * An error reason option with a numeric code, a display name and a selected flag that starts
     * false.
     */
    public static class ErrorReason {
        private int errorReason;
        private String name;
        private boolean selected;

        public int getErrorReason() {
            return errorReason;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setErrorReason(int errorReason) {
            this.errorReason = errorReason;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A difficulty option with the same shape as ErrorReason: a level number, a name and a
     * selected flag that starts false.
     */
    public static class CultyData {
        private int difficultyLevel;
        private String name;
        private boolean selected;

        public int getDifficultyLevel() {
            return difficultyLevel;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setDifficultyLevel(int difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A category option with a name, a numeric type and a selected flag that starts false.
     */
    public static class Catagorydata {
        private String name;
        private boolean selected;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Non-static inner class, so creating one outside this class needs an enclosing instance, as
     * in record.new Style().
     */
    public class Style {
        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Also non-static. It is one content piece of a question, with a numeric type, a string value
     * and an optional Style.
     */
    public class QuestionJson {
        private Style style;
        private int type;
        private String value;

        public Style getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Only type 1 counts as text; the default 0 and any other type return false.
         */
        public boolean isText() {
            return type == 1;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
