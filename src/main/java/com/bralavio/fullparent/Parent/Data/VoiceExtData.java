/*
 * Carries the user name, photo url and user id that go with a voice clip, all as Strings with no
 * checks.
 */
package com.bralavio.fullparent.Parent.Data;

/**
 * 存储语音文件的附加json格式数据
 */

public class VoiceExtData {

    /**
     * 用户名
     */
    private String username;
    /**
     * 图像地址
     */
    private String photourl;

    private String userid;

    @Override
    public String toString() {
        // Builds a JSON-like string with unquoted keys and single-quoted values, so it is not
        // strict JSON; userid is not included.
        return "{" +
            "username:'" + username + '\'' +
            ", photourl:'" + photourl + '\'' +
            '}';
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
