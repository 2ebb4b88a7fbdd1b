/*
 * Describes one conversation in a message list: the child's name, image URL and user ID, the
 * conversation ID, an unread count, derver, a flag saying whether messages can be sent, and the
 * time periods in which sending is blocked. The flag and the periods are stored side by side, and
 * nothing here checks one against the other, so callers decide from both.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class PMsgListData {
    private String imgUrl;//头像
    private String childName;//孩子的名字
    private String easemobName;//会话id
    private int unreadNum;//未读消息数量
    private String childUserId;//用户id
    private List<CommunicationAvailableTimePeriodList> communicationAvailableTimePeriodList;//不能发消息的时间段
    private String derver;//教师等级
    private boolean communicationAvailable;//能否发消息

    public String getImgUrl() {
        return imgUrl;
    }

    public String getChildName() {
        return childName;
    }

    public String getEasemobName() {
        return easemobName;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public String getChildUserId() {
        return childUserId;
    }

    public String getDerver() {
        return derver;
    }

    public boolean isCommunicationAvailable() {
        return communicationAvailable;
    }

    /**
     * Returns null when no periods were set, so callers must check before iterating.
     */
    public List<CommunicationAvailableTimePeriodList> getCommunicationAvailableTimePeriodList() {
        return communicationAvailableTimePeriodList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setEasemobName(String easemobName) {
        this.easemobName = easemobName;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setChildUserId(String childUserId) {
        this.childUserId = childUserId;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setCommunicationAvailable(boolean communicationAvailable) {
        this.communicationAvailable = communicationAvailable;
    }

    public void setCommunicationAvailableTimePeriodList(List<CommunicationAvailableTimePeriodList> communicationAvailableTimePeriodList) {
        this.communicationAvailableTimePeriodList = communicationAvailableTimePeriodList;
    }

    /**
     * Leaves out communicationAvailable and the period list, and quotes unreadNum like a string,
     * for example unreadNum='3'.
     */
    @Override
    public String toString() {
        return "PMsgListData{" +
                "imgUrl='" + imgUrl + '\'' +
                ", childName='" + childName + '\'' +
                ", easemobName='" + easemobName + '\'' +
                ", unreadNum='" + unreadNum + '\'' +
                ", childUserId='" + childUserId + '\'' +
                ", derver='" + derver + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each period object belongs to an enclosing PMsgListData. Begin
     * and end are plain strings, and nothing here checks their format or that begin comes before
     * end.
     */
    public class CommunicationAvailableTimePeriodList {
        private String beginTime;//不能发消息的开始时间段
        private String endTime;//不能发消息的结束时间段

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
