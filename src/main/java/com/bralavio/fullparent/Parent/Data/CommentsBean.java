/*
 * Plain holder for one comment entry: five String fields, each with a matching getter and setter
 * and no validation, so any of them may be null until set.
 */
package com.bralavio.fullparent.Parent.Data;

public class CommentsBean {

    private String cotent;
    /**
     * date is plain text; nothing here parses or orders it.
     */
    private String date;
    /**
     * imageKey is stored exactly as given; this class does not turn it into a URL.
     */
    private String imageKey;
    private String userName;
    private String userTitle;

    public String getCotent() {
        return cotent;
    }

    public String getDate() {
        return date;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setCotent(String cotent) {
        this.cotent = cotent;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }
}
