/*
 * Carries a user's photo count, its free limit and a VIP flag as plain values that default to 0
 * and false; nothing here compares the count with the limit or consults the flag.
 */
package com.bralavio.fullparent.Parent.Data;

public class WrongCatchData {
    private int userPhotoCount;//个人总拍题数量
    private int userPhotoCountLimit; //限制免费拍题数量
    private boolean isVip;

    public int getUserPhotoCount() {
        return userPhotoCount;
    }

    public int getUserPhotoCountLimit() {
        return userPhotoCountLimit;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setUserPhotoCount(int userPhotoCount) {
        this.userPhotoCount = userPhotoCount;
    }

    public void setUserPhotoCountLimit(int userPhotoCountLimit) {
        this.userPhotoCountLimit = userPhotoCountLimit;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
