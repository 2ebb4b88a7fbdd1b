/*
 * Bundles a vip id and child name with a list of ServiceOrderDetail entries. The list starts
 * empty, so reads made before any set do not see null.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipInfoDetail implements Serializable {
    private String vipId;
    private String childName;
    /**
     * setServerList replaces this list and accepts null, after which getServerList returns null.
     * Serializing this object also serializes each list entry, so every element must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private List<ServiceOrderDetail> serverList = new ArrayList<>();

    public String getChildName() {
        return childName;
    }

    public List<ServiceOrderDetail> getServerList() {
        return serverList;
    }

    public String getVipId() {
        return vipId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setServerList(List<ServiceOrderDetail> serverList) {
        this.serverList = serverList;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        return "VipInfoDetail{" +
            "vipId='" + vipId + '\'' +
            ", childName='" + childName + '\'' +
            ", serverList=" + serverList +
            '}';
    }
}
