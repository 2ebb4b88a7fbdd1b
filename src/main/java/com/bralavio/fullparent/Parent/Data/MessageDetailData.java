/*
 * Carries one entry of a message thread: sender id, name and avatar, content, time values, an
 * attached file key with its duration, and a type code, all stored as Strings. Every accessor
 * passes its field through unchanged except getTimeMillis, which replaces an absent value with a
 * placeholder.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

public class MessageDetailData {

    private String userId;
    private String createTime;
    private String content;
    private String fileKey;
    private String duration;
    private String type;
    private String userImg;
    /**
     * Kept as text, not a number, so no parsing or range check happens when it is set.
     */
    private String timeMillis;
    private String derver;
    private String easemobName;
    private String userName;

    @Override
    public String toString() {
        // Prints the raw timeMillis field, so an absent value shows as null here even though
        // getTimeMillis returns a space.
        return "MessageDetailData{" +
                "userId='" + userId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", content='" + content + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", duration='" + duration + '\'' +
                ", type='" + type + '\'' +
                ", userImg='" + userImg + '\'' +
                ", timeMillis='" + timeMillis + '\'' +
                ", derver='" + derver + '\'' +
                ", easemobName='" + easemobName + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDerver() {
        return derver;
    }

    public String getDuration() {
        return duration;
    }

    public String getEasemobName() {
        return easemobName;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getTimeMillis() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case returns
        // a single space: null or "" yields " ", while "123" yields "123". Callers never get null
        // from this getter, but they can get a blank that does not parse as a number.
        return TextUtils.isEmpty(timeMillis)?" ":timeMillis;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
