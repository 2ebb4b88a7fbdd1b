/*
 * Describes one exercise book in a vote: its id and name, the creation, planned and actual publish
 * times, an int status, the vote percentage and total, a list of voter avatar URLs, and grade,
 * semester, subject and version strings. Everything is plain get and set with no validation, and
 * four int constants are declared beside status. The class is not Serializable.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class BookVoteData {

    /**
     * Four distinct values: 1, 2, 10 and 20. The class itself never compares status with them, and
     * setStatus accepts any int, so keeping status within this set is up to the code that fills
     * it.
     */
    public final static int NO_VOTE = 1;
    public final static int HAS_VOTE = 2;
    public final static int HAS_PUB = 20;
    public final static int WORKING = 10;

    private String exerciseBookId;
    private String bookName;
    private String createTime;
    private int status;
    private String prePublishTime;
    private String publishTime;
    /**
     * Stored as a whole int with no range check; nothing here derives it from
     * exerciseTotalVoteNum.
     */
    private int percentageOfVotes;
    private int exerciseTotalVoteNum;
    /**
     * Has no initializer, so getUserAvatarUrlList returns null until set; setUserAvatarUrlList
     * keeps the caller's list reference.
     */
    private List<String> userAvatarUrlList;
    private String grade;
    /**
     * semester is a string here, unlike the int semester of BookPlanItemData.
     */
    private String semester;
    private String subject;
    private String version;

    public String getBookName() {
        return bookName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExerciseBookId() {
        return exerciseBookId;
    }

    public int getExerciseTotalVoteNum() {
        return exerciseTotalVoteNum;
    }

    public String getGrade() {
        return grade;
    }

    public int getPercentageOfVotes() {
        return percentageOfVotes;
    }

    public String getPrePublishTime() {
        return prePublishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSemester() {
        return semester;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public List<String> getUserAvatarUrlList() {
        return userAvatarUrlList;
    }

    public String getVersion() {
        return version;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExerciseBookId(String exerciseBookId) {
        this.exerciseBookId = exerciseBookId;
    }

    public void setExerciseTotalVoteNum(int exerciseTotalVoteNum) {
        this.exerciseTotalVoteNum = exerciseTotalVoteNum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPercentageOfVotes(int percentageOfVotes) {
        this.percentageOfVotes = percentageOfVotes;
    }

    public void setPrePublishTime(String prePublishTime) {
        this.prePublishTime = prePublishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserAvatarUrlList(List<String> userAvatarUrlList) {
        this.userAvatarUrlList = userAvatarUrlList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
