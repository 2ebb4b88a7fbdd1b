/*
 * Holds a curator's check state: name, phone, a status code and the failure reason. It implements
 * Serializable for Java serialization. Four constants give the codes 1 to 4, but setStatus accepts
 * any int without checking it against them.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class MasterCheckStatusData implements Serializable {
    /**
     * Codes in order 1 to 4; callers compare getStatus against these.
     */
    public static final int STUTAS_UNRIGTER=1;
    public static final int STUTAS_CHECK_ING=2;
    public static final int STUTAS_CHECK_FAILED=3;
    public static final int STUTAS_CHECK_SUCCESS=4;

    private String curatorName;
    private String phone;
    /**
     * Used when status equals STUTAS_CHECK_FAILED; otherwise it may be null.
     */
    private String auditFailureReason;
    private int status;

    public String getAuditFailureReason() {
        return auditFailureReason;
    }

    public String getCuratorName() {
        return curatorName;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setAuditFailureReason(String auditFailureReason) {
        this.auditFailureReason=auditFailureReason;
    }

    public void setCuratorName(String curatorName) {
        this.curatorName=curatorName;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setStatus(int status) {
        this.status=status;
    }
}
