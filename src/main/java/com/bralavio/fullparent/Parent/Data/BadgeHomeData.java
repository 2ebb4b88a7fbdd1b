/*
 * Carries a badge summary made of a seniority string, a medal count and a list of MedalList
 * entries, each holding one medal's id, texts, two image URLs, an int status and progress values.
 * The object is filled through setters and read back through getters, and toString nests each
 * entry's own toString inside the list output. medalNum is a separate field and is never derived
 * from or checked against medalList.size().
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BadgeHomeData implements Serializable{

    private String seniority;

    private int medalNum;

    /**
     * Starts as an empty ArrayList, so getMedalList returns a non-null list until setMedalList
     * replaces it, possibly with null.
     */
    private List<MedalList> medalList = new ArrayList<>();

    public List<MedalList> getMedalList() {
        return medalList;
    }

    public int getMedalNum() {
        return medalNum;
    }

    public String getSeniority() {
        return seniority;
    }

    /**
     * Stores the passed list reference itself, so later changes the caller makes to that list show
     * up here.
     */
    public void setMedalList(List<MedalList> medalList) {
        this.medalList = medalList;
    }

    public void setMedalNum(int medalNum) {
        this.medalNum = medalNum;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    @Override
    public String toString() {
        return "BadgeHomeData{" +
                "seniority='" + seniority + '\'' +
                ", medalNum=" + medalNum +
                ", medalList=" + medalList +
                '}';
    }

    /**
     * As a non-static inner class, each MedalList instance is tied to an enclosing BadgeHomeData
     * and must be created through one, for example outer.new MedalList().
     */
    public class MedalList implements Serializable{
        private String id;

        private String name;

        private String desc;

        private String imageUrl;
        private String attachedImageUrl;
        private int status;

        private String currCondition;

        /**
         * needCompleteNum and doneNum are strings, so comparing progress such as 3 done of 5
         * needed means parsing both to numbers first.
         */
        private String needCompleteNum;

        private String doneNum;


        public String getAttachedImageUrl() {
            return attachedImageUrl;
        }

        public String getCurrCondition() {
            return currCondition;
        }

        public String getDesc() {
            return desc;
        }

        public String getDoneNum() {
            return doneNum;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getNeedCompleteNum() {
            return needCompleteNum;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The parameter named condition is stored into attachedImageUrl, not into currCondition.
         */
        public void setAttachedImageUrl(String condition) {
            this.attachedImageUrl = condition;
        }

        public void setCurrCondition(String condition) {
            this.currCondition = condition;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDoneNum(String doneNum) {
            this.doneNum = doneNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedCompleteNum(String needCompleteNum) {
            this.needCompleteNum = needCompleteNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "MedalList{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", attachedImageUrl='" + attachedImageUrl + '\'' +
                    ", status=" + status +
                    ", currCondition='" + currCondition + '\'' +
                    ", needCompleteNum='" + needCompleteNum + '\'' +
                    ", doneNum=" + doneNum +
                    '}';
        }
    }

}
