/*
 * Holds one knowledge-point entry for the select-knowledge view: an error rate, a module name, an
 * alias, a second-level title, a list of PCuotiData.KnowHowDetailList items and a count that
 * starts at 0. The accessors are plain, except that the alias is read and written as
 * knowledgeName.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

//选知识点中的实体类

public class PSelectKnowData implements Serializable {


    private int errorRate; //错误率
    private String moduleName;//模块名称
    private String knowledgeAlias;//知识点名称
    private String howDetailSortIdStr;//二级title
    /**
     * Because the class is Serializable, Java serialization of an instance also needs this list
     * and every element in it to be Serializable.
     */
    private List<PCuotiData.KnowHowDetailList> knowHowDetailList;//已经生成的草稿

    private int count = 0;

    @Override
    public String toString() {
        return "PSelectKnowData{" +
                "errorRate=" + errorRate +
                ", moduleName='" + moduleName + '\'' +
                ", knowledgeAlias='" + knowledgeAlias + '\'' +
                ", howDetailSortIdStr='" + howDetailSortIdStr + '\'' +
                ", knowHowDetailList=" + knowHowDetailList +
                ", count=" + count +
                '}';
    }

    public int getCount() {
        return count;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public String getHowDetailSortIdStr() {
        return howDetailSortIdStr;
    }

    public List<PCuotiData.KnowHowDetailList> getKnowHowDetailList() {
        return knowHowDetailList;
    }

    /**
     * Bean-style tools see a property named knowledgeName, while field-based JSON mapping uses the
     * key knowledgeAlias; both names refer to the same value.
     */
    public String getKnowledgeName() {
        return knowledgeAlias;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public void setHowDetailSortIdStr(String howDetailSortIdStr) {
        this.howDetailSortIdStr = howDetailSortIdStr;
    }

    public void setKnowHowDetailList(List<PCuotiData.KnowHowDetailList> knowHowDetailList) {
        this.knowHowDetailList = knowHowDetailList;
    }

    public void setKnowledgeName(String knowledgeAlias) {
        this.knowledgeAlias = knowledgeAlias;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
