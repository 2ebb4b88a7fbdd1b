/*
 * Tracks one gallery picture's address and whether it is selected. toString prints both values for
 * debugging.
 */
package com.bralavio.fullparent.Master.Data;

public class GalleryPicData {
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "GalleryPicData{" +
                "picUrl='" + picUrl + '\'' +
                ", selected=" + selected +
                '}';
    }
}
