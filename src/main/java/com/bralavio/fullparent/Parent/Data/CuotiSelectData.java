/*
 * Holds one serializable set of selection filters: a difficulty level, an error rate, several id
 * and name strings, a list of integer reasons, a list of question ids, an isAll flag and a type.
 * The two list getters create an empty list on first use, so callers can add to the result
 * straight away. The other members are plain fields with getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CuotiSelectData implements Serializable {
    private int difficultyLevel;//难度等级
    private int errorRate;//错误率
    private String howDetailSortIdStr;//考法id
    private String knowledgeName;
    private String moduleName;//模块名称

    /**
     * Creates and stores an empty ArrayList when the field is null, so the getter never returns
     * null. Items a caller adds to the returned list stay on this object.
     */
    public List<Integer> getErrorReason() {//错因数组
        if (errorReason == null){
            errorReason = new ArrayList<>();
        }
        return errorReason;
    }

    private List<Integer> errorReason;

    /**
     * Starts at 0, so a new instance reads as not selected until setIsAll is called.
     */
    private int isAll = 0;//是否全选了（0未选中1选中）

    /**
     * Works like getErrorReason: a null field is replaced by a new empty list that is kept, so
     * later calls return that same list.
     */
    public List<String> getQuestionIdList() {
        if (questionIdList == null){
            questionIdList = new ArrayList<>();
        }
        return questionIdList;
    }

    private List<String> questionIdList;

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public String getHowDetailSortIdStr() {
        return howDetailSortIdStr;
    }

    public int getIsAll() {
        return isAll;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getType() {
        return type;
    }

    /**
     * Left at the int default of 0 until setType is called.
     */
    private int type;

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    /**
     * Stores the given list object itself, so later changes to it show through this object.
     * Passing null makes the next getErrorReason call create a fresh empty list.
     */
    public void setErrorReason(List<Integer> errorReason) {
        this.errorReason = errorReason;
    }

    public void setHowDetailSortIdStr(String howDetailSortIdStr) {
        this.howDetailSortIdStr = howDetailSortIdStr;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Keeps the caller's list reference as is. A null argument is replaced lazily by
     * getQuestionIdList.
     */
    public void setQuestionIdList(List<String> questionIdList) {
        this.questionIdList = questionIdList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
