/*
 * Holds one problem record with an ID, a file key, a creation time and a course name, all strings
 * with getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class PNantiNotSoluteData {

    private String problemId;
    private String fileKey;
    private String createTime;
    private String courseName;

    /**
     * Labelled values are joined without separators, for example
     * problemId:p1fileKey:k1createTime:..., so the output suits logs only.
     */
    @Override
    public String toString() {
        return "problemId:" + problemId + "fileKey:" + fileKey + "createTime:" + createTime + "courseName:" + courseName;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCourseName() {
        return courseName;
    }


    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
