/*
 * Describes one item with a photo URL, a photo link and a type code meant to take one of the three
 * constants below.
 */
package com.bralavio.fullparent.Parent.Data;

public class FilpperData {

    final public static int DEFAULT = 0;
    final public static int INTEGRAL = 1;
    final public static int ADVERT = 2;

    private String photoUrl;
    private String photoLink;
    /**
     * Starts at 0, which equals DEFAULT; setType accepts any int, not only the three constants.
     */
    private int type = 0;

    public String getPhotoLink() {
        return photoLink;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getType() {
        return type;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
