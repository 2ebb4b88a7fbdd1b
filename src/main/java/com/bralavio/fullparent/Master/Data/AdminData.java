/*
 * Holds a manager's user id and display name as a plain mutable bean. Every getter returns
 * whatever its setter last stored, or null.
 */
package com.bralavio.fullparent.Master.Data;

public class AdminData {

    private String managerUserId;
    private String managerName;

    public String getManagerName() {
        return managerName;
    }

    public String getManagerUserId() {
        return managerUserId;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setManagerUserId(String managerUserId) {
        this.managerUserId = managerUserId;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an empty name still shows as '' in the printed
        // text.
        return "AdminData{" +
                "managerUserId='" + managerUserId + '\'' +
                ", managerName='" + managerName + '\'' +
                '}';
    }
}
