/*
 * Serializable record of one picture in an upload flow: its local path, the server-returned id and
 * keys, the owning student's vipId, name and subject, and two int status codes. Fields are filled
 * through setters as the picture moves through the flow, and toString prints all ten of them for
 * logging.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

public class UploadPicData implements Serializable {
    /**
     * Stays null until the caller stores the id the server returns for this picture.
     */
    private String derverFileId;                                //服务器返回的图片的id
    private String fileLocalPath;                               //本地路径
    private String filekeys;                                    //服务器返回的
    private int type;
    private String vipId;
    private String studentName;
    private String subject;
    /**
     * Starts at 0 before any upload, and other values come only through setIsUpload.
     */
    private int isUpload = 0;
    /**
     * Also starts at 0, and its other codes are assigned only through setPicStatus.
     */
    private int picStatus=0;
    private String oldFileKey;

    public String getDerverFileId() {
        return derverFileId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFilekeys() {
        return filekeys;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public int getPicStatus() {
        return picStatus;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getVipId() {
        return vipId;
    }

    public void setDerverFileId(String derverFileId) {
        this.derverFileId = derverFileId;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFilekeys(String filekeys) {
        this.filekeys = filekeys;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setPicStatus(int picStatus) {
        this.picStatus = picStatus;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Prints the fields in the order type, owner, subject, local path, keys, server id, the
        // two status codes, then oldFileKey.
        return "UploadPicData{" +
                "type=" + type +
                ", vipId='" + vipId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", subject='" + subject + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", filekeys='" + filekeys + '\'' +
                ", derverFileId='" + derverFileId + '\'' +
                ", isUpload=" + isUpload +
                ", picStatus=" + picStatus +
                ", oldFileKey='" + oldFileKey + '\'' +
                '}';
    }
}
