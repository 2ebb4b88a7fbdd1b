/*
 * Groups a list of ExchangeResultDetailData entries with two int type codes in a Serializable
 * holder that has getters, setters and a toString.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExchangeResultDetail implements Serializable {


    private int type;
    private int virtualType;
    /**
     * detailList starts as an empty ArrayList, so getDetailList never returns null unless
     * setDetailList was given null. The getter returns that same list, so adding to it changes
     * this object.
     */
    private List<ExchangeResultDetailData> detailList = new ArrayList<>();

    public List<ExchangeResultDetailData> getDetailList() {
        return detailList;
    }

    public int getType() {
        return type;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public void setDetailList(List<ExchangeResultDetailData> detailList) {
        this.detailList = detailList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }

    @Override
    public String toString() {
        // detailList is printed through the list's own toString, which prints each element with
        // its toString; an empty list prints as [].
        return "ExchangeResultDetail{" +
                "type=" + type +
                ", virtualType=" + virtualType +
                ", detailList=" + detailList +
                '}';
    }
}
