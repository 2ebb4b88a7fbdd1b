/*
 * Wraps a list of question entries, each pairing an image URL with a homework id.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class WrongBookQuestionDetailData {

    /**
     * A non-static inner class, so each QuestionData holds a reference to an enclosing
     * WrongBookQuestionDetailData, and plain code can only create one through an outer instance,
     * as outer.new QuestionData().
     */
    public class QuestionData {
        private String imageUrl;
        private String homeworkId;

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            // Prints only imageUrl and leaves out homeworkId, so a logged list never shows which
            // homework each image belongs to.
            return "QuestionData{" +
                    "imageUrl=" + imageUrl +
                    '}';
        }
    }

    private List<QuestionData> questionList;

    public List<QuestionData> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionData> questionList) {
        this.questionList = questionList;
    }

    @Override
    public String toString() {
        return "WrongBookQuestionDetailData{" +
                "questionList=" + questionList +
                '}';
    }
}
