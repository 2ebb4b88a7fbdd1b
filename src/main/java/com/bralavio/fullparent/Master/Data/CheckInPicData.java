/*
 * Describes one check-in picture through its upload cycle: its local file path, whether it came
 * from the camera or the album, whether it has been uploaded, and the server file id and download
 * address once it has.
 */
package com.bralavio.fullparent.Master.Data;

public class CheckInPicData {
    private String picUrl;//图片下载地址
    /**
     * Note the inverted sense: an unset field defaults to 0, which already reads as uploaded, so a
     * new picture must be given 1 explicitly.
     */
    private int upload;//是否上传 0表示已上传 1未上传
    private String type;//图片来源 1拍照 2相册
    private String fileLocalPath;//文件本地路径
    private String derverFileId;//服务器返回的文件id

    public String getDerverFileId() {
        return derverFileId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getType() {
        return type;
    }

    public int getUpload() {
        return upload;
    }

    public void setDerverFileId(String derverFileId) {
        this.derverFileId = derverFileId;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }
}
