/*
 * Holds the data for one successful exchange: an image, a jigsaw number, a name, an int num and a
 * title. It has plain getters and setters and no other logic.
 */
package com.bralavio.fullparent.Parent.Data;

public class ExchangeSuccessData {
    private String img;
    private String jigsawNo;
    private String name;
    /**
     * num is an int that defaults to 0 until setNum runs.
     */
    private int num;
    private String title;

    public String getImg() {
        return img;
    }

    public String getJigsawNo() {
        return jigsawNo;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJigsawNo(String jigsawNo) {
        this.jigsawNo = jigsawNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
