/*
 * Reports whether a child has the Zyb service and which service codes apply. The flag uses 0 for
 * yes, so a flag that was never set also reads as yes.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class ChildServiceData {
    //0 有 1无
    private int isZybService;
    private List<Integer> zybServiceList;

    public int getIsZybService() {
        return isZybService;
    }

    public List<Integer> getZybServiceList() {
        return zybServiceList;
    }

    public void setIsZybService(int isZybService) {
        this.isZybService = isZybService;
    }

    public void setZybServiceList(List<Integer> zybServiceList) {
        this.zybServiceList = zybServiceList;
    }
}
