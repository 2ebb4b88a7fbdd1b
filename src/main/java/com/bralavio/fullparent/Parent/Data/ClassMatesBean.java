/*
 * Carries one shared post: a circle id, a file key, content text, the sharer's id, comment and
 * like counts, a nickname, an image key and a creation time, all as strings. It is Parcelable:
 * writeToParcel flattens the nine fields, and CREATOR rebuilds an instance through the private
 * Parcel constructor, which reads them back in the same order. Setters allow fields to be changed
 * after reconstruction.
 */
package com.bralavio.fullparent.Parent.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassMatesBean implements Parcelable{

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the given size.
     */
    public static final Creator<ClassMatesBean> CREATOR = new Creator<ClassMatesBean>() {
        @Override
        public ClassMatesBean createFromParcel(Parcel in) {
            return new ClassMatesBean(in);
        }

        @Override
        public ClassMatesBean[] newArray(int size) {
            return new ClassMatesBean[size];
        }
    };

    private String circleId;
    private String fileKey;
    private String content;
    private String shareUserId;
    /**
     * Counts are stored as strings, so showing "3" needs no conversion, but adding one to a like
     * count means parsing it first.
     */
    private String commentNum;
    private String likeNum;
    private String nickname;
    private String imageKey;
    private String createTime;

    /**
     * This is the only constructor, and it is private, so code here creates instances only through
     * CREATOR; its nine reads must stay in writeToParcel's order, or values land in the wrong
     * fields.
     */
    private ClassMatesBean(Parcel in) {
        circleId = in.readString();
        fileKey = in.readString();
        content = in.readString();
        shareUserId = in.readString();
        commentNum = in.readString();
        likeNum = in.readString();
        nickname = in.readString();
        imageKey = in.readString();
        createTime = in.readString();
    }

    @Override
    public String toString(){
        return " circleId= "+circleId+" fileKey= "+fileKey+" content= "+content+" shareUserId= "+shareUserId
                +" commentNum= "+commentNum+" likeNum= "+likeNum+" nickname= "+nickname
                +" imageKey= "+imageKey+" createTime= "+createTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a matching read at the same position in the
        // Parcel constructor.
        dest.writeString(circleId);
        dest.writeString(fileKey);
        dest.writeString(content);
        dest.writeString(shareUserId);
        dest.writeString(commentNum);
        dest.writeString(likeNum);
        dest.writeString(nickname);
        dest.writeString(imageKey);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getCircleId() {
        return circleId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }


}
