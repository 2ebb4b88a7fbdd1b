/*
 * Holds a teacher's audit state: a status code, a type code, the teacher name, and the reason
 * given when an audit fails. Fields are set and read without checks; toString prints the two int
 * codes inside quotes like the strings.
 */
package com.bralavio.fullparent.Master.Data;

public class InfoStatus {
    /**
     * Used for the failed case; it may be null for any other status.
     */
    private String auditFailureReason;
    private String teacherName;
    private int    status;
    private int    type;

    @Override
    public String toString() {
        return "InfoStatus{" +
                "teacherName='" + teacherName + '\'' +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", auditFailureReason='" + auditFailureReason + '\'' +
                '}';
    }

    public String getAuditFailureReason() {
        return auditFailureReason;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getType() {
        return type;
    }

    public void setAuditFailureReason(String auditFailureReason) {
        this.auditFailureReason=auditFailureReason;
    }

    public void setStatus(int status) {
        this.status=status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName=teacherName;
    }

    public void setType(int type) {
        this.type=type;
    }
}
