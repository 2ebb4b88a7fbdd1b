/*
 * Holds the detail of one problem picture: its id and path, a teacher message, voice and file keys
 * as Gson arrays, a resolution flag, and two lists of related questions. The inner classes nest
 * the question content. Value is one typed piece, Anwser groups Values under an index, and
 * SimilarQuestions and RecommendEdData each hold lists of Anwser. All of them are non-static inner
 * classes, so building one by hand needs an outer instance, as in detail.new Value().
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

public class PProblemDetailData {

    private String problemPictureId;
    private String problemPicturePath;

    //老师信息
    private String teacherMessage;

    //语音Key
    private JsonArray voiceKeyList;

    //文件Keys
    private JsonArray fileKeys;

    /**
     * May be null until set, and the getter hands back this same list, so edits made through it
     * change this object.
     */
    private List<RecommendEdData> recommendedQuestions;
    private List<SimilarQuestions> similarQuestions;
    /**
     * Here 0 means resolved, and 0 is also the int default, so an unset status reads as resolved.
     */
    private int resolutionStatus;//0,已解决,1.未解决

    //以下是题目的解析
    public class Value{
        /**
         * Left as a raw JSON tree with no fixed shape.
         */
        private JsonElement style;//样式
        /**
         * The type decides how value is meant to be read, but nothing ties the two together or
         * rejects other numbers.
         */
        private int type;// | type | Integer | 是  |  1. 题目分析文字 2. 题目分析公式 3. 题目分析图片 |
        private String value;//值

        public JsonElement getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setStyle(JsonElement style) {
            this.style = style;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Groups the Value pieces of one answer or analysis step under an index; the index is not
     * checked for order or duplicates.
     */
    public class Anwser{
        private int index;//索引
        private List<Value> list;//值list

        public int getIndex() {
            return index;
        }

        public List<Value> getList() {
            return list;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Stores the list by reference, so the caller's later changes show through getList.
         */
        public void setList(List<Value> list) {
            this.list = list;
        }
    }

    /**
     * Both analysis and answers here are structured Anwser lists, unlike RecommendEdData, whose
     * analysis is a single String.
     */
    public class SimilarQuestions{
        private List<Anwser> analysisJsonList;
        private List<Anwser> answers;
        private String question;
        private String questionId;

        public List<Anwser> getAnalysisJsonList() {
            return analysisJsonList;
        }

        public List<Anwser> getAnswers() {
            return answers;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setAnalysisJsonList(List<Anwser> analysisJsonList) {
            this.analysisJsonList = analysisJsonList;
        }

        public void setAnswers(List<Anwser> answers) {
            this.answers = answers;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }

    /**
     * The analysis and optionContent fields are plain Strings with no structure imposed here; only
     * answers is a structured Anwser list.
     */
    public class RecommendEdData{
        private String analysis;
        private List<Anwser> answers;
        private String optionContent;
        private String question;
        private String questionId;

        public String getAnalysis() {
            return analysis;
        }

        public List<Anwser> getAnswers() {
            return answers;
        }

        public String getOptionContent() {
            return optionContent;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setAnswers(List<Anwser> answers) {
            this.answers = answers;
        }

        public void setOptionContent(String optionContent) {
            this.optionContent = optionContent;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }

    /**
     * Returns the stored array itself, and JsonArray is mutable, so adding to it changes this
     * object.
     */
    public JsonArray getFileKeys() {
        return fileKeys;
    }

    public String getProblemPictureId() {
        return problemPictureId;
    }

    public String getProblemPicturePath() {
        return problemPicturePath;
    }

    public List<RecommendEdData> getRecommendedQuestions() {
        return recommendedQuestions;
    }

    public int getResolutionStatus() {
        return resolutionStatus;
    }

    public List<SimilarQuestions> getSimilarQuestions() {
        return similarQuestions;
    }

    public String getTeacherMessage() {
        return teacherMessage;
    }

    public JsonArray getVoiceKeyList() {
        return voiceKeyList;
    }

    public void setFileKeys(JsonArray fileKeys) {
        this.fileKeys = fileKeys;
    }

    public void setProblemPictureId(String problemPictureId) {
        this.problemPictureId = problemPictureId;
    }

    public void setProblemPicturePath(String problemPicturePath) {
        this.problemPicturePath = problemPicturePath;
    }

    public void setRecommendedQuestions(List<RecommendEdData> recommendedQuestions) {
        this.recommendedQuestions = recommendedQuestions;
    }

    /**
     * Accepts any int, so values other than 0 and 1 are stored as they are.
     */
    public void setResolutionStatus(int resolutionStatus) {
        this.resolutionStatus = resolutionStatus;
    }

    public void setSimilarQuestions(List<SimilarQuestions> similarQuestions) {
        this.similarQuestions = similarQuestions;
    }

    public void setTeacherMessage(String teacherMessage) {
        this.teacherMessage = teacherMessage;
    }

    public void setVoiceKeyList(JsonArray voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }
}
