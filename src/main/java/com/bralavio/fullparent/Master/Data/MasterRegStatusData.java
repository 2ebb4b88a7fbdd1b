/*
 * Holds a registration review result: the curator's name, a phone number, a status code and the
 * reason a review failed. The accessor names differ from the fields: getFailReason and
 * setFailReason use auditFailureReason, and getPhoneNumber and setPhoneNumber use phone.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterRegStatusData {
    private String curatorName;
    private String phone;
    private int status;
    private String auditFailureReason;

    public String getCuratorName() {
        return curatorName;
    }

    public String getFailReason() {
        return auditFailureReason;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setCuratorName(String curatorName) {
        this.curatorName = curatorName;
    }

    public void setFailReason(String auditFailureReason) {
        this.auditFailureReason = auditFailureReason;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
