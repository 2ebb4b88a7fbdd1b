/*
 * Serializable pair of an int status code and a detail text for a print device, with a toString
 * that prints both for logging.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class PrintDeviceStatus implements Serializable {

    /**
     * The int is stored unchecked, and no status codes are defined in this class.
     */
    private int status;
    private String detailInfo;

    public String getDetailInfo() {
        return detailInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PrintDeviceStatus{" +
                "status=" + status +
                ", detailInfo='" + detailInfo + '\'' +
                '}';
    }

}
