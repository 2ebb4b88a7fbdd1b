/*
 * Models a practice set: a name held in knowledgeName together with a list of questions, where
 * each question may carry its own list of child questions. QuestionListBean and ChildListBean
 * share the same five question fields, but only the outer bean holds children, so nesting stops at
 * two levels. All three types are plain mutable holders. Each toString includes its nested lists,
 * so printing a TrainData prints every question and child.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class TrainData {

    private String knowledgeName;
    /**
     * Stored and returned by reference with no copy, and null until set, so callers check for null
     * before iterating.
     */
    private List<QuestionListBean> questionList;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    @Override
    public String toString() {
        return "TrainData{" +
                "knowledgeName='" + knowledgeName + '\'' +
                ", questionList=" + questionList +
                '}';
    }

    /**
     * Static nested, so an instance needs no enclosing TrainData and can be built on its own as
     * TrainData.QuestionListBean.
     */
    public static class QuestionListBean {

        private String question;
        /**
         * A primitive int that defaults to 0; the class defines no scale for it.
         */
        private int difficulty;
        /**
         * optionType and optionAnswer are free text; nothing here ties the answer format to the
         * type.
         */
        private String optionType;
        private String analysis;
        private String optionAnswer;
        /**
         * Null when never set. ChildListBean has no list of its own, so the question tree is at
         * most two levels deep.
         */
        private List<ChildListBean> childList;

        public String getAnalysis() {
            return analysis;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public String getOptionAnswer() {
            return optionAnswer;
        }

        public String getOptionType() {
            return optionType;
        }

        public String getQuestion() {
            return question;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public void setOptionAnswer(String optionAnswer) {
            this.optionAnswer = optionAnswer;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        /**
         * Embeds childList through List.toString, which calls each ChildListBean.toString, so the
         * output grows with the number of children.
         */
        @Override
        public String toString() {
            return "QuestionListBean{" +
                    "question='" + question + '\'' +
                    ", difficulty=" + difficulty +
                    ", optionType='" + optionType + '\'' +
                    ", analysis='" + analysis + '\'' +
                    ", optionAnswer='" + optionAnswer + '\'' +
                    ", childList=" + childList +
                    '}';
        }

        /**
         * Mirrors the parent bean's question fields without childList. It is static nested inside
         * QuestionListBean, so it is named TrainData.QuestionListBean.ChildListBean and needs no
         * outer instance.
         */
        public static class ChildListBean {

            private String question;
            private int difficulty;
            private String optionType;
            private String analysis;
            private String optionAnswer;

            public String getAnalysis() {
                return analysis;
            }

            public int getDifficulty() {
                return difficulty;
            }

            public String getOptionAnswer() {
                return optionAnswer;
            }

            public String getOptionType() {
                return optionType;
            }

            public String getQuestion() {
                return question;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public void setDifficulty(int difficulty) {
                this.difficulty = difficulty;
            }

            public void setOptionAnswer(String optionAnswer) {
                this.optionAnswer = optionAnswer;
            }

            public void setOptionType(String optionType) {
                this.optionType = optionType;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            @Override
            public String toString() {
                return "ChildListBean{" +
                        "question='" + question + '\'' +
                        ", difficulty=" + difficulty +
                        ", optionType='" + optionType + '\'' +
                        ", analysis='" + analysis + '\'' +
                        ", optionAnswer='" + optionAnswer + '\'' +
                        '}';
            }
        }
    }
}
