/*
 * Holds a group's howId and howName together with a list of Details, each with an id, a name, two
 * counts kept as strings and an int selection flag. The Details count setters rewrite their input
 * as integer text, and the count getters fall back to "0", so callers can parse the counts without
 * checking for empty values. The other fields are stored exactly as given.
 */
package com.bralavio.fullparent.Parent.Data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledePointCacheData implements Serializable{

    private String howId;
    private String howName;
    /**
     * Details is a non-static inner class, so each instance keeps a reference to the
     * KnowledePointCacheData that created it. Instances are therefore built as outer.new
     * Details(), and serializing one also serializes that outer object.
     */
    public class Details implements Serializable{
        private String detailId;
        private String detailName;
        private String detailCount;
        private String rightCount;
        private int selected;

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public void setDetailCount(String detailCount) {
            // Null, "" and "0" all become "0"; anything else goes through Integer.parseInt, so
            // "007" is stored as "7". Non-numeric or out-of-int-range text throws
            // NumberFormatException before the assignment, leaving the previous value in place.
            if ("0".equals(detailCount) || TextUtils.isEmpty(detailCount)) {
                this.detailCount = "0";
            }else {
                this.detailCount = Integer.parseInt(detailCount) + "";
            }
        }

        public void setRightCount(String rightCount) {
            // Same rules as setDetailCount: "" gives "0" and "012" becomes "12".
            if ("0".equals(rightCount) || TextUtils.isEmpty(rightCount)) {
                this.rightCount = "0";
            }else {
                this.rightCount = Integer.parseInt(rightCount) + "";
            }
        }

        public String getDetailCount() {
            return TextUtils.isEmpty(detailCount)? "0" : detailCount;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDetailName() {
            return detailName;
        }

        public String getRightCount() {
            return TextUtils.isEmpty(rightCount) ? "0" : rightCount;
        }

        public int getSelected() {
            return selected;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    private List<KnowledePointCacheData.Details> mDetails = new ArrayList<>();

    public List<KnowledePointCacheData.Details> getmDetails() {
        // Rebuilds the list after setmDetails(null), so the returned list is never null.
        if (mDetails == null) {
            mDetails = new ArrayList<>();
        }
        return mDetails;
    }

    public String getHowId() {
        return howId;
    }

    public String getHowName() {
        return howName;
    }

    public void setmDetails(List<KnowledePointCacheData.Details> mDetails) {
        this.mDetails = mDetails;
    }

    public void setHowId(String howId) {
        this.howId = howId;
    }

    public void setHowName(String howName) {
        this.howName = howName;
    }
}
