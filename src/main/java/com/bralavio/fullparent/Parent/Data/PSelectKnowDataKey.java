/*
 * Pairs a knowledge alias and a second-level title with a boolean flag, all behind plain
 * accessors.
 */
package com.bralavio.fullparent.Parent.Data;

public class PSelectKnowDataKey {

    private String knowledgeAlias;//知识点名称
    private String howDetailSortIdStr;//二级title
    /**
     * Defaults to false, so a new key starts in the expanded state.
     */
    private boolean saved;//控制总标签的展开，true：收起；false：展开

    public String getHowDetailSortIdStr() {
        return howDetailSortIdStr;
    }

    public String getKnowledgeAlias() {
        return knowledgeAlias;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see a property named saved.
     */
    public boolean isSaved() {
        return saved;
    }

    public void setHowDetailSortIdStr(String howDetailSortIdStr) {
        this.howDetailSortIdStr = howDetailSortIdStr;
    }

    public void setKnowledgeAlias(String knowledgeAlias) {
        this.knowledgeAlias = knowledgeAlias;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
