/*
 * Carries one record with address, creation time, file key, parent id, smartsay text, smarttimeId
 * and weekday, all as strings. The file-key getter does not return the stored value: it prepends a
 * fixed image host prefix, while toString and the setter work on the raw key.
 */
package com.bralavio.fullparent.Parent.Data;

public class ShiguangBean {
    private String address;
    private String createTime;
    private String fileKey;
    private String parentId;
    private String smartsay;
    private String smarttimeId;
    private String weekday;

    @Override
    public String toString() {
        // Prints the raw fileKey, without the prefix that getFileKey adds.
        return "smarttimeId:" + smarttimeId + ",parentId:" + parentId + ",fileKey:" + fileKey + ",smartsay:" + smartsay + "," +
                "createTime:" + createTime + ",weekday:" + weekday + ",address:" + address;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        // The stored key is appended to a fixed prefix, so passing this result back into
        // setFileKey would add the prefix twice. A key that was never set yields the prefix
        // followed by the text null.
        return "https://img.example" + fileKey;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSmartsay() {
        return smartsay;
    }

    public String getSmarttimeId() {
        return smarttimeId;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSmartsay(String smartsay) {
        this.smartsay = smartsay;
    }

    public void setSmarttimeId(String smarttimeId) {
        this.smarttimeId = smarttimeId;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
