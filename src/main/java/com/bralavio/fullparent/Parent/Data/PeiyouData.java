/*
 * Parcelable holder for a level number and a book path, so the pair can be passed between Android
 * components. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them. getBookPath turns a relative path into a full one the first time it is read.
 */
package com.bralavio.fullparent.Parent.Data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PeiyouData implements Parcelable {

    private int level;
    private String bookPath;

    public static int LEVEL_1 = 1;
    public static int LEVEL_2 = 2;
    public static int LEVEL_3 = 3;

    /**
     * Reads must stay in the order of writeToParcel, int first and then string, or the fields come
     * back swapped or corrupt.
     */
    protected PeiyouData(Parcel in) {
        level = in.readInt();
        bookPath = in.readString();
    }

    public static final Creator<PeiyouData> CREATOR = new Creator<PeiyouData>() {
        @Override
        public PeiyouData createFromParcel(Parcel in) {
            return new PeiyouData(in);
        }

        @Override
        public PeiyouData[] newArray(int size) {
            return new PeiyouData[size];
        }
    };

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getLevel() {
        return level;
    }

    public String getBookPath() {
        // relative paths are prefixed with the image host
        if(!TextUtils.isEmpty(bookPath) && !bookPath.contains("learning.example")){
            // The prefixed value is stored back into the field, so a later writeToParcel sends the
            // full path. A second call then finds the host text and adds nothing; a null or empty
            // path is returned unchanged.
            bookPath = "https://img.learning.example"+bookPath;
        }
        return bookPath;
    }
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(bookPath);
    }
}
