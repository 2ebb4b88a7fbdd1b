/*
 * Holds one class comment: its ids, text, commenter nickname, image key and creation time. It is
 * Serializable so it can be passed whole, and toString prints every field as key:value pairs.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class ClassCommentData implements Serializable{

    /**
     * commentId : 评论id
     * createTime : 评论时间
     * content : 评论内容
     * commentUserId : 评论人用户id
     * commentNickname : 评论人昵称
     * commentImgKey : 评论人头像
     */
     private int commentId;
     /**
      * Boxed Long, so getCreateTime returns null when unset, and unboxing it to long would then
      * throw NullPointerException; the int ids default to 0 instead.
      */
     private Long createTime;
     private String content;
     /**
      * commentUserId is an int, so comparing it with ids held as strings needs a conversion.
      */
     private int commentUserId;
     private String commentNickname;
     private String commentImgKey;

    @Override
    public String toString() {
        return  "commentId:"+commentId+",createTime:"+createTime+
                ",content:"+content+",commentUserId:"+commentUserId+
                ",commentNickname:"+commentNickname+",commentImgKey:"+commentImgKey;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentImgKey() {
        return commentImgKey;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentImgKey(String commentImgKey) {
        this.commentImgKey = commentImgKey;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Accepts null, which clears the time.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
