/*
 * Holds one knowledge-point sub-item in expanded form: its name, a local id, the sub-item ids, its
 * question ids, the full question objects, and a list of question references with their child
 * question ids. The questionList field uses ExpandSelectData.QuestionData, the type
 * ExpandSelectData carries, so a list taken from one of those objects can be set here directly.
 * Implementing Serializable lets the whole detail, with its question data, be passed through Java
 * serialization.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class ExpandPointDetailData implements Serializable{
    //知识点子项名字
    private String detailName;
    //唯一标识
    private String localId;
    //知识点子项id集合
    private List<String> detailIds;
    //题id集合
    private List<String> questionIds;
    //题数据集合
    private List<ExpandQuestionData> questionDatas;

    public List<String> getDetailIds() {
        return detailIds;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getLocalId() {
        return localId;
    }

    public List<ExpandQuestionData> getQuestionDatas() {
        return questionDatas;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    /**
     * Element type is ExpandSelectData.QuestionData, not the QuestionData nested below. The two
     * have the same fields but are separate types.
     */
    public List<ExpandSelectData.QuestionData> getQuestionList() {
        return questionList;
    }

    public void setDetailIds(List<String> detailIds) {
        this.detailIds = detailIds;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setQuestionDatas(List<ExpandQuestionData> questionDatas) {
        this.questionDatas = questionDatas;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestionList(List<ExpandSelectData.QuestionData> questionList) {
        this.questionList = questionList;
    }

    /**
     * Declared after its accessors; field order has no effect on how the object behaves.
     */
    private List<ExpandSelectData.QuestionData> questionList;

    /**
     * Inner and non-static, so an instance needs an enclosing ExpandPointDetailData. It cannot be
     * placed in questionList, whose element type differs.
     */
    public class QuestionData implements Serializable{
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
        // Includes every field, so printing a detail also prints each question through
        // ExpandQuestionData's own toString. Long question lists give long output.
        return "ExpandPointDetailData{" +
                "localId='" + localId + '\'' +
                ", detailName='" + detailName + '\'' +
                ", detailIds=" + detailIds +
                ", questionIds=" + questionIds +
                ", questionList=" + questionList +
                ", questionDatas=" + questionDatas +
                '}';
    }
}
