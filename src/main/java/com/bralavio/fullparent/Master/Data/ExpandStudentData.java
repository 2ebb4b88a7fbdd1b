/*
 * Holds one student in the expand list: avatar address, name, vipId, and whether the student has
 * been reclaimed. The flag defaults to false until it is set.
 */
package com.bralavio.fullparent.Master.Data;

public class ExpandStudentData {
    //头像
    private String imgUrl;
    //姓名
    private String studentName;
    //vipId
    private String vipId;
    //是否回收
    private boolean reclaimed;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getVipId() {
        return vipId;
    }

    public boolean isReclaimed() {
        return reclaimed;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setReclaimed(boolean reclaimed) {
        this.reclaimed = reclaimed;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
