/*
 * Records the questions chosen under one knowledge-point sub-item: the sub-item's name and ids
 * and, for each chosen parent question, the ids of its chosen child questions. Both this class and
 * its static QuestionData are serializable, so a whole selection can be passed through Java
 * serialization.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class ExpandSelectData implements Serializable{
    //知识点子项名字
    private String detailName;
    //知识点子项id集合
    private List<String> detailIds;
    //题对象集合
    private List<ExpandSelectData.QuestionData> questionList;

    public List<String> getDetailIds() {
        return detailIds;
    }

    public String getDetailName() {
        return detailName;
    }

    public List<QuestionData> getQuestionList() {
        return questionList;
    }

    public void setDetailIds(List<String> detailIds) {
        this.detailIds = detailIds;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setQuestionList(List<QuestionData> questionList) {
        this.questionList = questionList;
    }

    /**
     * Static, so instances are built on their own. ExpandPointDetailData reuses this type for its
     * questionList.
     */
    public static class QuestionData implements Serializable{
        //父题id
        private String questionId;
        //小题id集合
        private List<String> childQuestionIds;

        public List<String> getChildQuestionIds() {
            return childQuestionIds;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setChildQuestionIds(List<String> childQuestionIds) {
            this.childQuestionIds = childQuestionIds;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }

    @Override
    public String toString() {
        // QuestionData has no toString of its own, so its entries print as class name and hash.
        return "ExpandPointDetailData{" +
                "detailName='" + detailName + '\'' +
                ", detailIds=" + detailIds +
                ", questionList=" + questionList +
                '}';
    }
}
