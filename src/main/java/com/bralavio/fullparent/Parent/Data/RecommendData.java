/*
 * Holds one recommended question: its text, id, size, two integer type codes and the question body
 * as a Gson JsonElement. toString returns only the question text, so rendering this object as a
 * string shows that text, or null when it was never set.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class RecommendData {
    /**
     * Three codes, 1 to 3; nothing in this class checks that questionType or type holds one of
     * them.
     */
    public static final int QUESTION_TYPE1 = 1;
    public static final int QUESTION_TYPE2 = 2;
    public static final int QUESTION_TYPE3 = 3;


	private String question;
	private int type;
	private String questionid;
	private int questionSize;
	private int questionType;
	private JsonElement questionJson;
	
    public RecommendData() {
    }
    
    /**
     * Sets only the question text; every other field keeps its default of null or 0.
     */
    public RecommendData(String question) {
        this.question = question;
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

    public String getQuestionid() {
        return questionid;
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

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return question;
    }
}
