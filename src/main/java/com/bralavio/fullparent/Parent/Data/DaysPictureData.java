/*
 * Links an int day number to a picture URL string through plain getters and setters.
 */
package com.bralavio.fullparent.Parent.Data;

public class DaysPictureData {
    private int day;
    private String pictureUrl;

    public int getDay() {
        return day;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
