/*
 * Holds one question record with counts, ids, an image, two JSON lists, selection state and a
 * nested PCuotiRecommdData. The two JsonArray fields are Gson types that do not implement
 * Serializable. Custom writeObject and readObject hooks therefore swap them for their JSON text
 * during Java serialization and parse that text back on reading. isAll derives an all-selected
 * state from errorNum and selectCount. Two nested types are also declared: PictureList, a plain
 * inner bean, and KnowHowDetailList, which implements Parcelable.
 */
package com.bralavio.fullparent.Parent.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class PCuotiData implements Serializable {

    private String createTime;

    private int errorNum;

    private String homeworkId;

    private String id;

    private String img;

    /**
     * Kept as a raw JSON array. Default serialization cannot write it, so writeObject and
     * readObject carry it as text instead.
     */
    private JsonArray knowHowDetailList;

    private String knowledgeAlias;

    private String num;

    /**
     * Carried through serialization as JSON text, in the same way as knowHowDetailList.
     */
    private JsonArray pictureList;

    private String printType;

    private String week;

    private int wrongQuestionCount;

    private int wrongQuestionSum;

    private int type;

    /**
     * select and selectCount are set only through their setters; isAll reads selectCount and
     * errorNum together.
     */
    private boolean select;
    private int selectCount;

    private PCuotiRecommdData recommdData;
    private int questionStatus;
    private String howDetailSortIdStr;
    private int errorRate;
    private String moduleName;

    public String getCreateTime() {
        return createTime;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public int getErrorRate() {
        return errorRate;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHowDetailSortIdStr() {
        return howDetailSortIdStr;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public JsonArray getKnowHowDetailList() {
        return knowHowDetailList;
    }

    public String getKnowledgeAlias() {
        return knowledgeAlias;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getNum() {
        return num;
    }

    public JsonArray getPictureList() {
        return pictureList;
    }

    public String getPrintType() {
        return printType;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public PCuotiRecommdData getRecommdData() {
        return recommdData;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getType() {
        return type;
    }

    public String getWeek() {
        return week;
    }

    public int getWrongQuestionCount() {
        return wrongQuestionCount;
    }

    public int getWrongQuestionSum() {
        return wrongQuestionSum;
    }

    /**
     * True only when errorNum is positive and selectCount equals it. For example, 4 and 4 give
     * true, 4 and 3 give false, and 0 and 0 give false because zero errors never count as all
     * selected.
     */
    public boolean isAll() {
        return getErrorNum() > 0 && getErrorNum() == getSelectCount();
    }

    public boolean isSelect() {
        return select;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setErrorRate(int errorRate) {
        this.errorRate = errorRate;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHowDetailSortIdStr(String howDetailSortIdStr) {
        this.howDetailSortIdStr = howDetailSortIdStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKnowHowDetailList(JsonArray knowHowDetailList) {
        this.knowHowDetailList = knowHowDetailList;
    }

    public void setKnowledgeAlias(String knowledgeAlias) {
        this.knowledgeAlias = knowledgeAlias;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPictureList(JsonArray pictureList) {
        this.pictureList = pictureList;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public void setRecommdData(PCuotiRecommdData recommdData) {
        this.recommdData = recommdData;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWrongQuestionCount(int wrongQuestionCount) {
        this.wrongQuestionCount = wrongQuestionCount;
    }

    public void setWrongQuestionSum(int wrongQuestionSum) {
        this.wrongQuestionSum = wrongQuestionSum;
    }

    @Override
    public String toString() {
        return "PCuotiData{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", num='" + num + '\'' +
                ", knowledgeAlias='" + knowledgeAlias + '\'' +
                ", wrongQuestionSum=" + wrongQuestionSum +
                ", errorNum=" + errorNum +
                ", wrongQuestionCount=" + wrongQuestionCount +
                ", homeworkId='" + homeworkId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", week='" + week + '\'' +
                ", pictureList=" + pictureList +
                ", knowHowDetailList=" + knowHowDetailList +
                ", type=" + type +
                ", select=" + select +
                ", selectCount=" + selectCount +
                ", printType='" + printType + '\'' +
                ", recommdData=" + recommdData +
                ", questionStatus=" + questionStatus +
                ", howDetailSortIdStr='" + howDetailSortIdStr + '\'' +
                ", errorRate=" + errorRate +
                ", moduleName='" + moduleName + '\'' +
                '}';
    }

    /**
     * Saves both arrays and nulls the fields, so defaultWriteObject writes null for them instead
     * of failing on a non-serializable type. The finally block restores them even if writing
     * throws, so the live object never loses its lists. The two strings are then appended in a
     * fixed order, knowHow first and pictures second, and readObject must read them back in that
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonArray knowHow = knowHowDetailList;
        JsonArray pictures = pictureList;
        knowHowDetailList = null;
        pictureList = null;
        try {
            out.defaultWriteObject();
        } finally {
            knowHowDetailList = knowHow;
            pictureList = pictures;
        }
        // A null array is written as a null object rather than the text "null", which lets
        // readObject restore a null field instead of parsing a string.
        out.writeObject(knowHow == null ? null : knowHow.toString());
        out.writeObject(pictures == null ? null : pictures.toString());
    }

    /**
     * Reads the default fields first, then the two JSON strings that writeObject appended after
     * them, then parses each string back into a JsonArray.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String knowHow;
        String pictures;
        try {
            knowHow = (String) in.readObject();
            pictures = (String) in.readObject();
        } catch (OptionalDataException e) {
            return;
        }
        // A fresh Gson instance parses each string. Text that is not a JSON array makes fromJson
        // throw, which aborts deserialization of this object.
        Gson gson = new Gson();
        knowHowDetailList = knowHow == null ? null : gson.fromJson(knowHow, JsonArray.class);
        pictureList = pictures == null ? null : gson.fromJson(pictures, JsonArray.class);
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing PCuotiData.
     * questionJson is kept as a raw JsonElement, with no parsing.
     */
    public class PictureList {

        private String homeworkPictureId;
        private String pictureUrl;
        private JsonElement questionJson;

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public JsonElement getQuestionJson() {
            return questionJson;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setQuestionJson(JsonElement questionJson) {
            this.questionJson = questionJson;
        }
    }

    /**
     * Implements Parcelable by hand: writeToParcel and the Parcel constructor must write and read
     * the same fields in the same order.
     */
    public static class KnowHowDetailList implements Parcelable {
        private String knowHowDetailId;
        private int knowledgeVersion;
        /**
         * The Parcelable contract requires this public static CREATOR field; it rebuilds single
         * objects and arrays from a Parcel.
         */
        public static final Creator<KnowHowDetailList> CREATOR = new Creator<KnowHowDetailList>() {
            @Override
            public KnowHowDetailList createFromParcel(Parcel in) {
                return new KnowHowDetailList(in);
            }

            @Override
            public KnowHowDetailList[] newArray(int size) {
                return new KnowHowDetailList[size];
            }
        };

        /**
         * No-argument constructor for building an instance and then filling it through the
         * setters.
         */
        public KnowHowDetailList() {
        }

        public String getKnowHowDetailId() {
            return knowHowDetailId;
        }

        public int getKnowledgeVersion() {
            return knowledgeVersion;
        }

        public void setKnowHowDetailId(String knowHowDetailId) {
            this.knowHowDetailId = knowHowDetailId;
        }

        public void setKnowledgeVersion(int knowledgeVersion) {
            this.knowledgeVersion = knowledgeVersion;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the string first and the int second; the Parcel constructor reads in this
            // order, and any reordering would misread both fields.
            dest.writeString(this.knowHowDetailId);
            dest.writeInt(this.knowledgeVersion);
        }

        /**
         * Reads in the same order that writeToParcel wrote. A null id read from the Parcel stays
         * null.
         */
        protected KnowHowDetailList(Parcel in) {
            this.knowHowDetailId = in.readString();
            this.knowledgeVersion = in.readInt();
        }
    }
}
