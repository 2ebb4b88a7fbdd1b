/*
 * Holds a submission made of a questionId and a list of answerJsonV1Bean entries, each pairing an
 * index with a selectedType code. It is a plain settable holder and does not implement
 * Serializable.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class AnswerRecycleSubmitData {

    /**
     * Has no initialiser and no null guard, so the getter returns null until the setter runs, and
     * toString then prints answerJsonV1=null.
     */
    private List<answerJsonV1Bean> answerJsonV1;
    private String questionId;

    public void setAnswerJsonV1(List<answerJsonV1Bean> answerJsonV1) {
        this.answerJsonV1 = answerJsonV1;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<answerJsonV1Bean> getAnswerJsonV1() {
        return answerJsonV1;
    }

    public String getQuestionId() {
        return questionId;
    }

    @Override
    public String toString() {
        return "AnswerRecycleSubmitData={" +
                "questionId='" + questionId + '\'' +
                ", answerJsonV1=" + answerJsonV1 +
                '}';
    }


    /**
     * Static nested, so entries can be built without a parent object; both ints default to 0.
     */
    public static class answerJsonV1Bean {
        private int index;
        private int selectedType;

        public void setIndex(int index) {
            this.index = index;
        }

        public void setSelectedType(int selectedType) {
            this.selectedType = selectedType;
        }

        public int getIndex() {
            return index;
        }

        public int getSelectedType() {
            return selectedType;
        }

        @Override
        public String toString() {
            return "answerJsonV1Bean={" +
                    "index=" + index +
                    ", selectedType=" + selectedType +
                    '}';
        }
    }
}
