package com.bralavio.fullparent.Parent.Data;

/**
 * One award of the history list. createTime comes as "yyyy-MM-dd".
 */
public class AwardHisData {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "AwardHisData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
