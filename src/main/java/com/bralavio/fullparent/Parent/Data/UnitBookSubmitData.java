/*
 * Holds a book id, a book name and an integer version as a Serializable value with getters,
 * setters and a no-argument constructor. toString quotes the two strings and prints the version as
 * a plain number.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class UnitBookSubmitData implements Serializable {
    private String bookId;
    private String bookName;
    /**
     * A primitive int, so an unset version reads as 0 rather than null.
     */
    private int version;


    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getVersion() {
        return version;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public UnitBookSubmitData() {

    }

    @Override
    public String toString() {
        return "UnitBookSubmitData{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", version=" + version +
                '}';
    }
}
