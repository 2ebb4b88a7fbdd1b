/*
 * Represents one parent question with its text, a local id, its child questions and a selection
 * flag, as a serializable bean. Child questions are ChildQuestionListBean entries that hold only
 * an id and text. That class is static and serializable, so a whole question with its children can
 * be serialized together.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class ExpandQuestionData implements Serializable{
    //唯一标识
    private String localId;
    //父题id
    private String questionId;
    //父题文本
    private String question;
    //小题数据
    private List<ChildQuestionListBean> childQuestionList;
    //题是否选中
    private boolean selected = false;

    public List<ChildQuestionListBean> getChildQuestionList() {
        return childQuestionList;
    }

    public String getLocalId() {
        return localId;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildQuestionList(List<ChildQuestionListBean> childQuestionList) {
        this.childQuestionList = childQuestionList;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * selected starts false and changes only through this setter. Nothing here keeps it in step
     * with other copies of the same question.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // ChildQuestionListBean does not override toString, so child entries print as class name
        // and hash instead of their text.
        return "ExpandQuestionData{" +
                "localId='" + localId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", question='" + question + '\'' +
                ", childQuestionList=" + childQuestionList +
                ", selected=" + selected +
                '}';
    }

    /**
     * Static, so a child entry can be created on its own, without a parent ExpandQuestionData.
     */
    public static class ChildQuestionListBean implements Serializable{

        private String questionId;
        private String question;

        public String getQuestion() {
            return question;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }
}
