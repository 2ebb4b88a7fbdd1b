/*
 * Holds a subject and a raw Gson JsonArray of big questions. Two inner classes describe a question
 * holding a raw array of small questions, and a small question with an index and an image string.
 * The outer class does not convert the array into these inner types, and both inner classes need
 * an enclosing SpirtData instance to be created.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

public class SpirtData {
    private String subject;
    private JsonArray bigQuestionList; // 题目

    public JsonArray getBigQuestionList() {
        return bigQuestionList;
    }

    public String getSubject() {
        return subject;
    }

    public void setBigQuestionList(JsonArray bigQuestionList) {
        this.bigQuestionList = bigQuestionList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public class Question{
        private JsonArray smallQuestionList;

        public JsonArray getSmallQuestionList() {
            return smallQuestionList;
        }

        public void setSmallQuestionList(JsonArray smallQuestionList) {
            this.smallQuestionList = smallQuestionList;
        }
    }
    public class SmialQuestion{
        private int questionIndex;
        private String questionImage;

        public String getQuestionImage() {
            return questionImage;
        }

        public int getQuestionIndex() {
            return questionIndex;
        }

        public void setQuestionImage(String questionImage) {
            this.questionImage = questionImage;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }
    }

}
