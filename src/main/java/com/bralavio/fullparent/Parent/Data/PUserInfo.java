/*
 * Holds a user profile with reminder switches, a correction flag, a share flag, a sign-in flag and
 * the child list as a raw JSON tree. Java serialization is customised so that the child list
 * travels as JSON text. writeObject writes the default fields with childList blanked and then
 * writes its text; readObject reads them back in the same order and reparses the text. Getters
 * reshape a few values on read: the image key gains a fixed host prefix, and canCorrect and sex
 * become booleans.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PUserInfo implements Serializable {

    private String imgUrl;
    private int isMain;
    /**
     * Passes through the serialization hooks below as JSON text, not through the default field
     * pass.
     */
    private JsonElement childList;//孩子
    private String sex;
    private String userName;
    private String eyeCareTime;
    private String userId;
    private int homeworkRemind;//作业提醒: 1.开启 2.关闭
    private int problemRemind;//问题提醒: 1.开启 2.关闭
    private int lessonRemind;//课程提醒: 1.开启 2.关闭
    private String phone;
    private int canCorrect;//1 可以答疑，0，不可以
    private String easemobName;
    private boolean hasShareFriends;

    private boolean ifSignInToday;//今日是否签到


    /**
     * Quotes most values but not isMain, childList, the remind ints or phone, and omits sex and
     * eyeCareTime. ifSignInToday is printed right after the opening brace, with no comma before
     * imgUrl.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PUserInfo{");
        sb.append("ifSignInToday='");
        sb.append(ifSignInToday);
        sb.append('\'');
        sb.append("imgUrl='");
        sb.append(imgUrl);
        sb.append('\'');
        sb.append(", isMain=");
        sb.append(isMain);
        sb.append(", childList=");
        sb.append(childList);
        sb.append(", userName='");
        sb.append(userName);
        sb.append('\'');
        sb.append(", userId='");
        sb.append(userId);
        sb.append('\'');
        sb.append(", homeworkRemind=");
        sb.append(homeworkRemind);
        sb.append(", problemRemind=");
        sb.append(problemRemind);
        sb.append(", lessonRemind=");
        sb.append(lessonRemind);
        sb.append(", phone=");
        sb.append(phone);
        sb.append(", easemobName='");
        sb.append(easemobName);
        sb.append('\'');
        sb.append(", canCorrect='");
        sb.append(canCorrect);
        sb.append('\'');
        sb.append(", hasShareFriends='");
        sb.append(hasShareFriends);
        sb.append('\'');
        sb.append("}");
        return sb.toString();
    }

    public boolean isIfSignInToday() {
        return ifSignInToday;
    }

    public void setIfSignInToday(boolean ifSignInToday) {
        this.ifSignInToday = ifSignInToday;
    }

    public String getImgUrl() {
        // Adds the fixed host prefix on each read, while setImgUrl stores the bare key; a null key
        // reads back as the prefix followed by null.
        return "https://img.cdn.example" + imgUrl;
    }

    public boolean isHasShareFriends() {
        return hasShareFriends;
    }

    public void setHasShareFriends(boolean hasShareFriends) {
        this.hasShareFriends = hasShareFriends;
    }


    /**
     * True only when canCorrect is exactly 1; 0, 2 or any other stored value gives false.
     */
    public boolean getCanCorrect() {
        return canCorrect == 1;
    }

    public void setCanCorrect(int canCorrect) {
        this.canCorrect = canCorrect;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returned raw as an int here, whereas PSettingsChildInfo turns its isMain into a boolean.
     */
    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public JsonElement getChildList() {
        return childList;
    }

    public void setChildList(JsonElement childList) {
        this.childList = childList;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonElement list = childList;
        // Blanking the field keeps defaultWriteObject from writing the JSON tree as an object
        // field.
        childList = null;
        try {
            out.defaultWriteObject();
        } finally {
            // Restoring in finally leaves the live object unchanged even when the default write
            // throws.
            childList = list;
        }
        // A null list is written as a null object, so readObject can tell no list from an empty
        // one; an empty array is written as the text [].
        out.writeObject(list == null ? null : list.toString());
    }

    /**
     * Reads in the exact order writeObject wrote, with the default fields first and then the list
     * text; changing the order on either side breaks reading.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String list = (String) in.readObject();
        // Null stays null; any other text is reparsed, so [{"a":1}] comes back as a one-element
        // JSON array.
        childList = list == null ? null : new JsonParser().parse(list);
    }

    /**
     * Only the text 1 gives true; null, empty, 0, 2 or any other text gives false.
     */
    public boolean getBoy() {
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        if ("1".equals(sex)) {
            return true;
        } else {
            return false;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEyeCareTime() {
        return eyeCareTime;
    }

    public void setEyeCareTime(String eyeCareTime) {
        this.eyeCareTime = eyeCareTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHomeworkRemind() {
        return homeworkRemind;
    }

    public void setHomeworkRemind(int homeworkRemind) {
        this.homeworkRemind = homeworkRemind;
    }

    public int getProblemRemind() {
        return problemRemind;
    }

    public void setProblemRemind(int problemRemind) {
        this.problemRemind = problemRemind;
    }

    public int getLessonRemind() {
        return lessonRemind;
    }

    public void setLessonRemind(int lessonRemind) {
        this.lessonRemind = lessonRemind;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEasemobName() {
        return easemobName;
    }

    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
    }
}
