/*
 * Holds one item with a creation time, a text, an id and an image file key, and builds a full
 * image address by putting a fixed host prefix in front of the key.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class PSmartData implements Serializable {
    private String createTime;
    private String fileKey;
    private String smartsay;
    private String smarttimeId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Returns the same prefixed address as getFileKey, not a dump of the fields.
        sb.append("https://img.cdn.example");
        sb.append(fileKey);
        return sb.toString();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileKey() {
        // The key is stored bare and the prefix is added on each read, so setFileKey takes the key
        // alone; a null key reads back as the prefix followed by null.
        return "https://img.cdn.example"+fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getSmartsay() {
        return smartsay;
    }

    public void setSmartsay(String smartsay) {
        this.smartsay = smartsay;
    }

    public String getSmarttimeId() {
        return smarttimeId;
    }

    public void setSmarttimeId(String smarttimeId) {
        this.smarttimeId = smarttimeId;
    }
}
