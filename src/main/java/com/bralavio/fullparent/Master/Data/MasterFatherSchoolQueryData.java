/*
 * Wraps a list of MasterSchoolQueryData entries together with a totalSchoolNum count. The count is
 * stored on its own and is not taken from the list size, so the two can differ.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class MasterFatherSchoolQueryData {

    private List<MasterSchoolQueryData> subList;
    private int totalSchoolNum;

    public List<MasterSchoolQueryData> getSubList() {
        return subList;
    }

    public int getTotalSchoolNum() {
        return totalSchoolNum;
    }

    public void setSubList(List<MasterSchoolQueryData> subList) {
        this.subList = subList;
    }

    public void setTotalSchoolNum(int totalSchoolNum) {
        this.totalSchoolNum = totalSchoolNum;
    }
}
