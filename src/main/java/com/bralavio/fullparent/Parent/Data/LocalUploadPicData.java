/*
 * Tracks one homework photo through its upload as a LitePal row that is also Serializable. A row
 * records whose photo it is, where it sits on the phone, the server key and id returned after
 * upload, and status codes for upload and blur. Callers flip isUpload, isBlurry and select as the
 * photo moves through the flow; this class only stores the values. toString prints all nineteen
 * fields.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class LocalUploadPicData extends DataSupport implements Serializable {
  /**
   * Free text naming the homework kind; no fixed set of values is checked here.
   */
  private String  type; //检测作业 培优作业
  private String vipId;//学生vip ID
  private String studentName;//学生姓名
  private String subject;//学科
  private String fileLocalPath;//手机本地路径
  private String filekeys;//服务器对应fileLey
  /**
   * Filled from the server's reply after an upload; stays null for photos that were never sent.
   */
  private String derverFileId;//服务器-----返回作业ID picutreHomeworkId
  /**
   * Starts at 0 for a new photo. LitePal's update skips fields holding Java defaults, so resetting
   * an existing row to 0 needs setToDefault rather than just this setter.
   */
  private int isUpload = 0;//0没有上传；1上传成功；上传失败

    private String oldFileKey;//老版本图片标识
    /**
     * Starts at 0 (clear); callers set -1 when the picture is judged blurry.
     */
    private int isBlurry = 0;//0清晰；-1模糊
    /**
     * createTime marks when the row was added and uploadTime when it was sent; they are separate
     * longs and neither is filled in automatically.
     */
    private long createTime; //添加到数据库的时间
    private long uploadTime;//某一天上传的时间
    private String picFrom; //图片来源(拍照上传，文件夹上传)
    private String problemId; //做题id
  /**
   * Selection state, defaulting to false; it is saved with the row like any other field.
   */
  private boolean select = false;
    private String userId;
    private String costype; //付费类型 免费 or 付费
    /**
     * homeworkId and homeworkPictureId keep the older scheme's identifiers next to the newer
     * server id.
     */
    private String homeworkId; //老版本的学情作业 相对应（picutreHomeworkId）
    private String homeworkPictureId; //老版本的 相对应（PictureId ）

    public String getCostype() {
        return costype;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDerverFileId() {
        return derverFileId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFilekeys() {
        return filekeys;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    public int getIsBlurry() {
        return isBlurry;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getOldFileKey() {
        return oldFileKey;
    }

    public String getPicFrom() {
        return picFrom;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipId() {
        return vipId;
    }

    /**
     * The only accessor here named with is; it returns select.
     */
    public boolean isSelect() {
        return select;
    }

    public void setCostype(String costype) {
        this.costype = costype;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setIsBlurry(int isBlurry) {
        this.isBlurry = isBlurry;
    }

    /**
     * Stores any int given; there is no check that the value is one of the documented states.
     */
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public void setOldFileKey(String oldFileKey) {
        this.oldFileKey = oldFileKey;
    }

    public void setPicFrom(String picFrom) {
        this.picFrom = picFrom;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings, so a photo never uploaded shows
        // derverFileId='null'.
        return "LocalUploadPicData{" +
                "type='" + type + '\'' +
                ", vipId='" + vipId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", subject='" + subject + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", filekeys='" + filekeys + '\'' +
                ", derverFileId='" + derverFileId + '\'' +
                ", isUpload=" + isUpload +
                ", oldFileKey='" + oldFileKey + '\'' +
                ", isBlurry=" + isBlurry +
                ", createTime=" + createTime +
                ", uploadTime=" + uploadTime +
                ", picFrom='" + picFrom + '\'' +
                ", problemId='" + problemId + '\'' +
                ", select=" + select +
                ", userId='" + userId + '\'' +
                ", costype='" + costype + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", homeworkPictureId='" + homeworkPictureId + '\'' +
                '}';
    }
}
