/*
 * Represents one page of a paged message list: the total count, number of pages, current page
 * number, page size and the messages on this page. The outer class and its nested ListBean both
 * implement Serializable, so a whole page with its messages can be written out with Java
 * serialization. Every value is stored exactly as set and read back unchanged, with no paging
 * arithmetic done here.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class MessageNewData implements Serializable {

    /**
     * None of the paging values is computed from the others: setting totalCount or pageSize does
     * not update pages, and nothing checks that pageNo falls within pages or that the list holds
     * at most pageSize items.
     */
    private int totalCount;
    private int pages;
    private int pageNo;
    private int pageSize;
    /**
     * Java serialization of the page also writes this list, so both the List implementation and
     * each element must be Serializable; ListBean implements it, and an ArrayList satisfies the
     * list side. The getter returns the same list, and the field stays null until setList is
     * called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // The list part goes through List.toString, so each message is printed by
        // ListBean.toString.
        return "MessageNewData{" +
                "totalCount='" + totalCount + '\'' +
                ", pages='" + pages + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", list='" + list + '\'' +
                '}';
    }

    /**
     * One message on a page; static so it can be created on its own, and Serializable so the page
     * holding it can be serialized.
     */
    public static class ListBean implements Serializable {

        /**
         * Ids and times are Strings, so comparing createTime or updateDate values here would
         * compare text, not time.
         */
        private String id;
        private String title;
        private String content;
        private String vipId;
        private String periodTime;
        private String subject;
        /**
         * type and platformType are raw codes with no mapping in this class, and isDelete is an
         * int flag rather than a boolean.
         */
        private int type;
        private String readStatus;
        private String createTime;
        private String updateDate;
        private String homeworkId;
        private String childName;
        private int platformType;
        private int isDelete;
        private String imgUrl;
        /**
         * Boolean fields keep the is prefix, so the accessors are isVip()/setVip and
         * isFeedbackReportGeneratedime()/setFeedbackReportGeneratedime; both default to false.
         */
        private boolean isVip;
        private boolean isFeedbackReportGeneratedime;
        private String pushId;

        public String getChildName() {
            return childName;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public String getPeriodTime() {
            return periodTime;
        }

        public int getPlatformType() {
            return platformType;
        }

        public String getPushId() {
            return pushId;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getVipId() {
            return vipId;
        }

        public boolean isFeedbackReportGeneratedime() {
            return isFeedbackReportGeneratedime;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFeedbackReportGeneratedime(boolean feedbackReportGeneratedime) {
            isFeedbackReportGeneratedime = feedbackReportGeneratedime;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public void setPeriodTime(String periodTime) {
            this.periodTime = periodTime;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", vipId='" + vipId + '\'' +
                    ", periodTime='" + periodTime + '\'' +
                    ", subject='" + subject + '\'' +
                    ", type=" + type +
                    ", readStatus='" + readStatus + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateDate='" + updateDate + '\'' +
                    ", homeworkId='" + homeworkId + '\'' +
                    ", childName='" + childName + '\'' +
                    ", platformType=" + platformType +
                    ", isDelete=" + isDelete +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", isVip=" + isVip +
                    '}';
        }
    }
}
