/*
 * Pairs a knowledge-point sub-item name with the recommended questions filed under it. The list is
 * stored and returned as the same reference, with no copy and no null check.
 */
package com.bralavio.fullparent.Master.Data;

import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;

import java.util.List;

public class ClassStudentPointQuestion {
    //知识点子项名字
    private String detailName;
    //知识点子项对应的题集合
    private List<PCuotiRecommdData> questionList;

    public String getDetailName() {
        return detailName;
    }

    public List<PCuotiRecommdData> getQuestionList() {
        return questionList;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setQuestionList(List<PCuotiRecommdData> questionList) {
        this.questionList = questionList;
    }
}
