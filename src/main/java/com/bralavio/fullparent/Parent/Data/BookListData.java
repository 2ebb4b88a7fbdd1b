/*
 * Carries one book entry (an id, a name, a subject, an int version and a version name) and can
 * cross Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same five fields in the same order, and CREATOR is how the platform rebuilds
 * instances from a Parcel.
 */
package com.bralavio.fullparent.Parent.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class BookListData implements Parcelable {

    private String bookId;
    private String bookName;
    private String subject;
    private int version;
    private String versionName;

    /**
     * Reads must follow writeToParcel's order exactly: string, string, string, int, string.
     * Swapping any two would put values into the wrong fields or misread the int.
     */
    protected BookListData(Parcel in) {
        bookId = in.readString();
        bookName = in.readString();
        subject = in.readString();
        version = in.readInt();
        versionName = in.readString();
    }

    public static final Creator<BookListData> CREATOR = new Creator<BookListData>() {
        @Override
        public BookListData createFromParcel(Parcel in) {
            return new BookListData(in);
        }

        @Override
        public BookListData[] newArray(int size) {
            return new BookListData[size];
        }
    };

    @Override
    public String toString() {
        return "BookListData{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", subject='" + subject + '\'' +
                ", version=" + version +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookName);
        dest.writeString(subject);
        dest.writeInt(version);
        dest.writeString(versionName);
    }

    /**
     * Sets only the name and subject, leaving bookId and versionName null and version 0; there is
     * no no-argument constructor.
     */
    public BookListData(String bookName,String subject){
        this.bookName = bookName;
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getSubject() {
        return subject;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
