/*
 * Holds one recommended question, as plain text, as a Gson JsonElement tree, or both, with a size,
 * a question type and a further type code. The one-argument constructor sets only the text. The
 * no-argument constructor leaves every field null or zero for setter-by-setter filling. toString
 * returns just the question text.
 */
package com.bralavio.fullparent.Master.Data;

import com.google.gson.JsonElement;

@SuppressWarnings("all")
public class RecommendData {

    /**
     * Named values 1 to 3. This class never checks questionType or type against them.
     */
    public static final int QUESTION_TYPE1 = 1;
    public static final int QUESTION_TYPE2 = 2;
    public static final int QUESTION_TYPE3 = 3;

    private String question;
    /**
     * Kept separately from question. Setting one does not update the other, so the text and the
     * JSON tree can differ.
     */
    private JsonElement questionJson;

    private int questionSize;

    private int questionType;
    private int type;

    public RecommendData(String question) {
        this.question = question;
    }

    public RecommendData() {

    }

    public String getQuestion() {
        return question;
    }

    public JsonElement getQuestionJson() {
        return questionJson;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getType() {
        return type;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionJson(JsonElement questionJson) {
        this.questionJson = questionJson;
    }

    public void setQuestionSize(int questionSize) {
        this.questionSize = questionSize;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns the question text as stored. For an object built with the no-argument
        // constructor and never given text, this is null, and string concatenation then shows
        // "null".
        return question;
    }
}
