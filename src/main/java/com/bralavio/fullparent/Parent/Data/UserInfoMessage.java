/*
 * Holds a user's profile as a Serializable bean: numeric user and parent ids, user name, nickname,
 * phone, image key and a user type string.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserInfoMessage implements Serializable {

    /**
     * 用户id
     */
    private int userId;
    /**
     * 用户名
     */
    private String userName;

    /**
     * ischool家长id
     */
    private int ischoolParentID;
    /**
     * 用户手机号
     */
    private String phone;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 图片key
     */
    private String imageKey;

    /**
     * userType is a free String with no allowed set of values checked here; it is null until set.
     */
    private String userType;

    @Override
    public String toString() {
        // Prints all seven fields as comma-separated key:value pairs without quotes or braces,
        // labelling the userId field as userID; null strings print as null.
        return "userID:"+userId+",userName:"+userName+",ischoolParentID:"+ischoolParentID+",phone:"+phone+",nickname:"+nickname+",imageKey:"+imageKey+",userType:"+userType;
    }
    public String getImageKey() {
        return imageKey;
    }

    /**
     * Both ids are ints, so an id that was never set reads as 0 rather than null.
     */
    public int getIschoolParentID() {
        return ischoolParentID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The accessor pair is named getUserID and setUserID while the field is userId, so
     * bean-property tools see userID and field-based tools see userId.
     */
    public int getUserID() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setIschoolParentID(int ischoolParentID) {
        this.ischoolParentID = ischoolParentID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserID(int userID) {
        this.userId = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
