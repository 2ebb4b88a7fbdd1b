package com.bralavio.fullparent.Parent.Data;

/**
 * The signed-in student's name and avatar.
 */
public class SUserInfo {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "SUserInfo{" +
                "name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
