/*
 * Stores a vip string and two int counters, currStation and competeSubjectNum, as a LitePal model:
 * extending DataSupport lets LitePal map each field to a table column and save or query instances,
 * while Serializable lets the same object travel through Java serialization.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SummerPopChildInfoData extends DataSupport implements Serializable {
    private String vip;
    private int currStation;
    private int competeSubjectNum;

    public int getCompeteSubjectNum() {
        return competeSubjectNum;
    }

    public int getCurrStation() {
        return currStation;
    }

    public String getVip() {
        return vip;
    }

    public void setCompeteSubjectNum(int competeSubjectNum) {
        this.competeSubjectNum = competeSubjectNum;
    }

    public void setCurrStation(int currStation) {
        this.currStation = currStation;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Prints all three fields on one line for logging.
     */
    @Override
    public String toString() {
        return "SummerPopChildInfoData{" +
                "vip='" + vip + '\'' +
                ", currStation=" + currStation +
                ", competeSubjectNum=" + competeSubjectNum +
                '}';
    }
}
