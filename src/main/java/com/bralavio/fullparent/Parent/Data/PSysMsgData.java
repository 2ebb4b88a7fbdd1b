/*
 * Holds one system message with a title, a body, a date both as text and as a long creation time,
 * a picture id, a member id and an int kind code, with a getter and setter per field.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class PSysMsgData implements Serializable {
    /**
     * Seven kind codes, numbered 1 to 7 without gaps; nothing in this class checks type against
     * them, so setType stores any int.
     */
    public static final int ZHOU_BAO = 1;
    public static final int YUE_BAO = 2;
    public static final int FEED_BACK = 3;
    public static final int CHILD_UPDATE = 4;
    public static final int SCHOOL_BIND = 5;//学校绑定通知
    public static final int NANTI_UPLOAD = 6;//提交问题
    public static final int NANTI_ANWSER = 7;//解决疑问


    private String title;
    private String message;
    /**
     * date and createTime are separate fields filled by separate setters; neither is derived from
     * the other.
     */
    private String date;
    private long createTime;
    private String pictureId;
    private String vipId;
    private int type;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
