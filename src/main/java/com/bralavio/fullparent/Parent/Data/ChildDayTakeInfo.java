/*
 * Holds a VIP flag plus a child's photo count for the current day and the daily photo limit; the
 * sample values in the field comment show one photo taken out of three allowed. Nothing here
 * compares the count with the limit.
 */
package com.bralavio.fullparent.Parent.Data;

public class ChildDayTakeInfo {

    /**
     * isVip : false
     * childCurrentDayPhotoCount : 1
     * childEveryDayPhotoCountLimit : 3
     */

    private boolean isVip;
    private int childCurrentDayPhotoCount;
    private int childEveryDayPhotoCountLimit;

    public int getChildCurrentDayPhotoCount() {
        return childCurrentDayPhotoCount;
    }

    public int getChildEveryDayPhotoCountLimit() {
        return childEveryDayPhotoCountLimit;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setChildCurrentDayPhotoCount(int childCurrentDayPhotoCount) {
        this.childCurrentDayPhotoCount = childCurrentDayPhotoCount;
    }

    public void setChildEveryDayPhotoCountLimit(int childEveryDayPhotoCountLimit) {
        this.childEveryDayPhotoCountLimit = childEveryDayPhotoCountLimit;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

}
