/*
 * Describes one student's wrong answers in a class, grouped first by knowledge-point sub-item and
 * then by question, together with whether the student is selected. PointDetali holds one sub-item
 * and its QuestionDetail entries. Each QuestionDetail gives the question id, the difficulty,
 * whether it is a big or small question, and the error reason codes. Both nested classes are
 * static, so they can be built without an outer instance.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class ClassWrongStudent {
    /**
     * SELECT and UNSELECT are the two values written to select. getSelect compares against SELECT,
     * so an unset field, which is 0, counts as selected.
     */
    public static final int SELECT=0;
    public static final int UNSELECT=1;

    //学生名字
    private String childName;
    //学生id
    private String vipId;
    //是否选中 0选中 1未选中
    private int select;
    /**
     * Null until setList is called, so readers must allow for a student with no sub-items loaded.
     */
    private List<PointDetali> list;

    public static class PointDetali{
        //知识点子项名字
        private String detailName;
        //知识点子项对应的题id
        private List<QuestionDetail> questionList;

        public String getDetailName() {
            return detailName;
        }

        public List<QuestionDetail> getQuestionList() {
            return questionList;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public void setQuestionList(List<QuestionDetail> questionList) {
            this.questionList = questionList;
        }
    }

    public static class QuestionDetail{
        //难易度
        private int difficultyLevel;
        //0大题 1小题
        private int type;
        //题id
        private String questionId;
        //错题原因
        private List<Integer> errorReason;

        public int getDifficultyLevel() {
            return difficultyLevel;
        }

        public List<Integer> getErrorReason() {
            return errorReason;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getType() {
            return type;
        }

        public void setDifficultyLevel(int difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setErrorReason(List<Integer> errorReason) {
            this.errorReason = errorReason;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getChildName() {
        return childName;
    }

    public List<PointDetali> getList() {
        return list;
    }

    /**
     * Returns true only for SELECT. UNSELECT, or any other number, gives false.
     */
    public boolean getSelect() {
        return select==SELECT;
    }

    public String getVipId() {
        return vipId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setList(List<PointDetali> list) {
        this.list = list;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
