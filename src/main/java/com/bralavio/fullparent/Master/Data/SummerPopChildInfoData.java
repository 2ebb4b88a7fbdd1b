/*
 * Stores a child's summer-review progress, made up of the VIP id, current station and completed
 * subject count. As a LitePal model, instances can be saved to and queried from the local database
 * through the methods inherited from DataSupport. Being Serializable, they can also go through
 * Java serialization.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SummerPopChildInfoData extends DataSupport implements Serializable {
  
    /**
     * vip : VIP20170505339273
     * currStation : 2
     * competeSubjectNum : 1
     */
  
    private String vip;
    /**
     * An int here, while SummerReviewStudentData keeps currStation as a String.
     */
    private int currStation;
    private int competeSubjectNum;
  
    public String getVip() {
        return vip;
    }
  
    public void setVip(String vip) {
        this.vip = vip;
    }
  
    public int getCurrStation() {
        return currStation;
    }
  
    public void setCurrStation(int currStation) {
        this.currStation = currStation;
    }
  
    public int getCompeteSubjectNum() {
        return competeSubjectNum;
    }
  
    public void setCompeteSubjectNum(int competeSubjectNum) {
        this.competeSubjectNum = competeSubjectNum;
    }

    /**
     * Prints the three declared fields only, with vip quoted and the ints not.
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
