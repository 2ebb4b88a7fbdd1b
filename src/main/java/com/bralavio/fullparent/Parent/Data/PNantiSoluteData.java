/*
 * Holds one problem record: ID, file key, creation time, course name, content text and an int
 * answered flag. Only the flag has logic, exposed as a boolean through isAnswered.
 */
package com.bralavio.fullparent.Parent.Data;

public class PNantiSoluteData {

    /**
     * Set as a raw int through setIsAnswered, but read only as a boolean through isAnswered.
     */
    private int isAnswered;
    private String problemId;
    private String fileKey;
    private String content;
    private String createTime;
    private String courseName;

    /**
     * Leaves out isAnswered and joins the fields with no separators.
     */
    @Override
    public String toString() {
        return "problemId:" + problemId + "fileKey:" + fileKey + "createTime:" + createTime + "courseName:" + courseName + "content:" + content;
    }

    public String getContent() {
        return content;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getProblemId() {
        return problemId;
    }

    /**
     * Only the value 1 means answered; the default 0 and any other number, such as 2, give false.
     */
    public boolean isAnswered() {
        return isAnswered == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }
}
