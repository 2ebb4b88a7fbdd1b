/*
 * Holds a group's howId and howName, a typed list of Details and a separate Gson JsonArray named
 * details. Nothing here copies between the array and the list, so only the one a caller fills is
 * populated. Unlike KnowledePointCacheData, the Details setters and getters pass counts through
 * unchanged, so a count can come back null or as non-numeric text.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledePointData implements Serializable {
    private String howId;
    private String howName;
    /**
     * As a non-static inner class, each Details holds a reference to its enclosing
     * KnowledePointData and must be created through an instance of it.
     */
    public class Details implements Serializable{

        private String detailId;
        private String detailName;
        private String detailCount;
        private String rightCount;
        private int selected;

        public String getDetailCount() {
            return detailCount;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDetailName() {
            return detailName;
        }

        public String getRightCount() {
            return rightCount;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Only the value 1 counts as selected; 0, 2 or any other int gives false.
         */
        public boolean isSelect(){
            if (selected == 1) {
                return true;
            }
            return false;
        }

        public void setDetailCount(String detailCount) {
            this.detailCount = detailCount;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public void setRightCount(String rightCount) {
            this.rightCount = rightCount;
        }

        /**
         * Writes the same field as setSelected, so the two setters are interchangeable.
         */
        public void setSelect(int select) {
            this.selected = select;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    private List<Details> mDetails = new ArrayList<>();

    public List<Details> getmDetails() {
        // Replaces a list nulled through setmDetails(null), so callers always get a list they can
        // add to.
        if (mDetails == null) {
            mDetails = new ArrayList<>();
        }
        return mDetails;
    }

    private JsonArray details;

    public JsonArray getDetails() {
        return details;
    }

    public String getHowId() {
        return howId;
    }

    public String getHowName() {
        return howName;
    }

    public void setDetails(JsonArray details) {
        this.details = details;
    }

    public void setmDetails(List<Details> mDetails) {
        this.mDetails = mDetails;
    }

    public void setHowId(String howId) {
        this.howId = howId;
    }

    public void setHowName(String howName) {
        this.howName = howName;
    }
}
