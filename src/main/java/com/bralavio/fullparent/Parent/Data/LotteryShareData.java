/*
 * Describes a lottery prize for sharing: its level, name, serial code, price, images and QR code
 * image, all held as plain values.
 */
package com.bralavio.fullparent.Parent.Data;

public class LotteryShareData {
    private int level;
    /**
     * price is a String, so it keeps any formatting the source used and needs parsing before
     * arithmetic.
     */
    private String name, sncode, qrCodeImg, price, imgUrl, img;

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Exposes qrCodeImg under the name shareImg, so code reading the accessor sees shareImg while
     * anything keyed by field names sees qrCodeImg.
     */
    public String getShareImg() {
        return qrCodeImg;
    }

    public String getSncode() {
        return sncode;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Writes qrCodeImg, pairing with getShareImg.
     */
    public void setShareImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public void setSncode(String sncode) {
        this.sncode = sncode;
    }
}
