/*
 * Holds one message entry, all stored as strings: child and parent images, the child's text, a
 * comment, a creation time, a duration, a file key, a read flag and a type. There is no logic
 * beyond getters, setters and a log string.
 */
package com.bralavio.fullparent.Parent.Data;

public class PMsgData {

    private String childImg;
    private String childSay;
    private String comment;
    private String createTime;
    /**
     * Duration is kept as text, so callers needing a number must parse it and handle a null or
     * non-numeric value.
     */
    private String duration;
    private String fileKey;
    /**
     * isRead is a string, not a boolean, so callers compare its text rather than test it directly.
     */
    private String isRead;
    private String parentImg;
    private String type;

    /**
     * Pairs are concatenated with no separator, for example createTime:...isRead:1type:..., and
     * unset fields print as null.
     */
    @Override
    public String toString() {
        return "createTime:" + createTime + "isRead:" + isRead + "type:" + type + "parentImg:" + parentImg + "comment:" + comment + "duration:" + duration + "fileKey:" + fileKey + "childImg:" + childImg + "childSay:" + childSay;
    }

    public String getChildImg() {
        return childImg;
    }

    public String getChildSay() {
        return childSay;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getParentImg() {
        return parentImg;
    }

    public String getType() {
        return type;
    }

    public void setChildImg(String childImg) {
        this.childImg = childImg;
    }

    public void setChildSay(String childSay) {
        this.childSay = childSay;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setParentImg(String parentImg) {
        this.parentImg = parentImg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
