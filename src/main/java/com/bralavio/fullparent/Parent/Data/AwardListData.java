/*
 * Holds six string fields describing one award entry: an address, a detail URL, an image, a
 * library name, a name and a sncodeImg value. Each field has a plain getter and setter. Nothing is
 * validated or defaulted, so every field reads null until its setter has run, and the class is not
 * Serializable.
 */
package com.bralavio.fullparent.Parent.Data;

public class AwardListData {

    private String address;

    private String detailUrl;

    private String img;

    private String libraryName;

    private String name;

    private String sncodeImg;

    public String getAddress() {
        return address;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImg() {
        return img;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getName() {
        return name;
    }

    public String getSncodeImg() {
        return sncodeImg;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSncodeImg(String sncodeImg) {
        this.sncodeImg = sncodeImg;
    }

}
