/*
 * Pairs one selectable composition comment, the innermost CompositionData bean, with an int type
 * and the level and typeName strings it sits under, so a chosen comment travels with that context.
 * It is Serializable and so is the wrapped bean, so the pair can go through Java serialization
 * whole.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class CompositionCommentData implements Serializable {
    private CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean compositionComment;
    private int type;
    /**
     * level and typeName start as empty strings rather than null, so they can be concatenated or
     * compared before any setter runs; passing null to a setter still makes them null.
     */
    private String level = "";
    private String typeName = "";


    @Override
    public String toString() {
        // Embeds the wrapped comment's own toString and leaves out typeName; e.g. type 2, level
        // "B" and a comment "ok" with id "7" and selected 1 give
        // type:2,level:B,compositionComment:compositionComment:ok,selected:1,compositionCommentId:7.
        return "type:" + type + ",level:" + level + ",compositionComment:" + compositionComment;
    }

    public CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean getCompositionComment() {
        return compositionComment;
    }

    public String getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCompositionComment(CompositionData.CompositionCommentTypeListBean.CompositionCommentModuleListBean.CompositionCommentLevelListBean.CompositionCommentListBean compositionComment) {
        this.compositionComment = compositionComment;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
