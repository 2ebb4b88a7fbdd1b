/*
 * Persists a message record through LitePal: extending DataSupport maps the class's fields to
 * table columns, so one instance is both a table row and a Serializable object that can be passed
 * whole. The title, content, child, subject, read-status, homework, delete-flag and time fields
 * have getters and setters; type, status and messageid have no accessors in this class.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

public class MessageData extends DataSupport implements Serializable{

    private String title;
    private String content;
    private String childName;
    private String subject;
    private String readStatus;
    private String homeworkId;
    /**
     * Deletion marker kept as an int rather than a boolean; nothing here limits it to particular
     * values.
     */
    private int isDelete;
    private String createTime;
    // columns that MessageDataUtil queries and deletes by
    private String type;
    private String status;
    private String messageid;

    public String getChildName() {
        return childName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Lists the display fields only; type, status and messageid do not appear in this text.
        return "MessageData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", childName='" + childName + '\'' +
                ", subject='" + subject + '\'' +
                ", readStatus='" + readStatus + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", isDelete=" + isDelete +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
