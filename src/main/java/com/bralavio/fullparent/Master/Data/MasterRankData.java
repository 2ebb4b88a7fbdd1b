/*
 * Read-only row of the teacher rank list: place, name, picture address, class name and rank
 * number, exposed through getters only.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * A teacher's place in the rank list; index is the 1-based place.
 */
public class MasterRankData {
    private int index;
    private String name;
    private String imgUrl;
    private String className;
    /**
     * Both int fields read 0 in an object that was never filled, below the 1-based range of index.
     */
    private int rankNum;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getClassName() {
        return className;
    }

    public int getRankNum() {
        return rankNum;
    }

    @Override
    public String toString() {
        return "MasterRankData{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", className='" + className + '\'' +
                ", rankNum=" + rankNum +
                '}';
    }
}
