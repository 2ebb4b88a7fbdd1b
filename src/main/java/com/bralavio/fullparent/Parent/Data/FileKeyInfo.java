/*
 * Records a file key together with a local key, time, description, user info, subject and type,
 * all as strings. Extending LitePal's DataSupport lets each instance be saved and queried as a row
 * in the app's local database, with the private fields mapped to columns.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class FileKeyInfo extends DataSupport{

    private String fileKey;
    private String localFileKey;//本地存储的键值
    /**
     * Stored as a string, so sorting rows by it in a query follows text order rather than date
     * order, unless its format sorts the same way.
     */
    private String time;
    private String describe;//文件描述
    private String userInfo;//用户信息
    private String subject;//科目
    /**
     * A free string; no set of allowed values is defined here.
     */
    private String type;


    public String getDescribe() {
        return describe;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getLocalFileKey() {
        return localFileKey;
    }

    public String getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setLocalFileKey(String localFileKey) {
        this.localFileKey = localFileKey;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }



    @Override
    public String toString() {
        return "FileKeyInfo{" +
                "fileKey='" + fileKey + '\'' +
                ", localFileKey='" + localFileKey + '\'' +
                "time='" + time + '\'' +
                "describe='" + describe + '\'' +
                "userInfo='" + userInfo + '\'' +
                "subject='" + subject + '\'' +
                "type='" + type + '\'' +
                '}';
    }
}
