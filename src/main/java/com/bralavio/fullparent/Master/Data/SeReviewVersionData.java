/*
 * Groups the knowledge-version options for one subject as a list of entries, each with a name, a
 * type code and an int selected flag. SET_SELECTED and SET_UNSELECTED name the values 1 and 0.
 * Both the outer class and the nested entry class implement Serializable.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class SeReviewVersionData implements Serializable {

    /**
     * Named 1 and 0 for a selected or unselected state. No code here checks an entry's selected
     * value against them, so other ints are stored unchanged.
     */
    public static final int SET_SELECTED = 1;
    public static final int SET_UNSELECTED = 0;

    private List<KnowledgeVersionListBean> knowledgeVersionList;
    private String subject;

    public List<KnowledgeVersionListBean> getKnowledgeVersionList() {
        return knowledgeVersionList;
    }

    public String getSubject() {
        return subject;
    }

    public void setKnowledgeVersionList(List<KnowledgeVersionListBean> knowledgeVersionList) {
        this.knowledgeVersionList = knowledgeVersionList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing SeReviewVersionData.
     */
    public static class KnowledgeVersionListBean implements Serializable {

        private String name;
        /**
         * An int rather than a boolean; a new entry holds 0.
         */
        private int selected;
        private int type;

        public String getName() {
            return name;
        }

        public int getSelected() {
            return selected;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
