/*
 * Holds one module's knowledge-point mastery results, keeping the list as a raw Gson JsonArray and
 * turning it into typed beans only when asked. getmChildList converts each array element with this
 * object's own Gson instance the first time it runs, then keeps returning that same cached list.
 * The array therefore has to be set before the first call, or the cache cleared with
 * setmChildList(null). Changes made to the select flag on the cached beans persist across later
 * calls.
 */
package com.bralavio.fullparent.Master.Data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPointModeData {
    private String module;
    /**
     * Kept unparsed so conversion can wait until getmChildList; an array of three JSON objects
     * yields three beans.
     */
    private JsonArray knowledgePointMasteryList;
    /**
     * Cache filled by getmChildList; null means it has not been built yet.
     */
    private List<KnowledgePointMasteryListBean> mChildList;

    /**
     * Builds the list only while the cache is null, one bean per array element in array order. If
     * the array is null at that moment, the cache becomes an empty list. Because the cache is then
     * no longer null, a later setKnowledgePointMasteryList is not reflected until
     * setmChildList(null) clears it.
     */
    public List<KnowledgePointMasteryListBean> getmChildList() {
        if (mChildList == null) {
            mChildList = new ArrayList<>();
            if (knowledgePointMasteryList != null) {
                for (JsonElement jsonElement : knowledgePointMasteryList) {
                    KnowledgePointMasteryListBean temp = mGson.fromJson(jsonElement, KnowledgePointMasteryListBean.class);
                    mChildList.add(temp);
                }
            }
        }
        return mChildList;
    }

    public JsonArray getKnowledgePointMasteryList() {
        return knowledgePointMasteryList;
    }

    public String getModule() {
        return module;
    }

    public void setKnowledgePointMasteryList(JsonArray knowledgePointMasteryList) {
        this.knowledgePointMasteryList = knowledgePointMasteryList;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Created by the field initializer, so it is ready on any instance built through the default
     * constructor before getmChildList uses it.
     */
    private Gson mGson = new Gson();


    /**
     * Replaces the cache directly; passing null makes the next getmChildList rebuild from the JSON
     * array.
     */
    public void setmChildList(List<KnowledgePointMasteryListBean> mChildList) {
        this.mChildList = mChildList;
    }

    /**
     * One knowledge point's result; instances live in the cached list, so toggling select on them
     * is seen by every later getmChildList caller.
     */
    public static class KnowledgePointMasteryListBean implements Serializable {
        private String knowledgeName;
        private boolean select;
        private int status;
        private String statusText;
        private double mastery;
        private int totalCount;
        private int wrongCount;
        /**
         * Typed with SemesterPointData's detail bean, so nested detail entries are deserialized
         * into that class rather than into the one declared below.
         */
        private List<SemesterPointData.KnowledgePointMasteryListBean.KnowHowDetailListBean> knowHowDetailList;

        public List<SemesterPointData.KnowledgePointMasteryListBean.KnowHowDetailListBean> getKnowHowDetailList() {
            return knowHowDetailList;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public double getMastery() {
            return mastery;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setKnowHowDetailList(List<SemesterPointData.KnowledgePointMasteryListBean.KnowHowDetailListBean> knowHowDetailList) {
            this.knowHowDetailList = knowHowDetailList;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public void setMastery(double mastery) {
            this.mastery = mastery;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        /**
         * Holds a detail id and a version, both as text.
         */
        public static class KnowHowDetailListBean implements Serializable {
            private String knowHowDetailId;
            private String knowledgeVersion;

            public String getKnowHowDetailId() {
                return knowHowDetailId;
            }

            public String getKnowledgeVersion() {
                return knowledgeVersion;
            }

            public void setKnowHowDetailId(String knowHowDetailId) {
                this.knowHowDetailId = knowHowDetailId;
            }

            public void setKnowledgeVersion(String knowledgeVersion) {
                this.knowledgeVersion = knowledgeVersion;
            }
        }
    }
}
