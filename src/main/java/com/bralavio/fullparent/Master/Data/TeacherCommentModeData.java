/*
 * Stores a reusable teacher comment as a LitePal row: extending DataSupport gives it LitePal's
 * save, update, delete and query calls, and LitePal maps its private fields to table columns.
 */
package com.bralavio.fullparent.Master.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal row: a comment that the teacher saved to use again.
 */
public class TeacherCommentModeData extends DataSupport {
    /**
     * Only commentId and content have getters here; userId and createTime can be set but are read
     * back in this class only by toString.
     */
    private String commentId;
    private String userId;
    private String content;
    private long createTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "TeacherCommentModeData{" +
                "commentId='" + commentId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
