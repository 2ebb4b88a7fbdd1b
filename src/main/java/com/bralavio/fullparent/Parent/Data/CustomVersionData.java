/*
 * Pairs a book name with its id string through plain getters and setters, and has a toString that
 * shows both.
 */
package com.bralavio.fullparent.Parent.Data;

public class CustomVersionData {
    private String bookName;
    private String bookNameTermtrainId;

    public String getBookName() {
        return bookName;
    }

    public String getBookNameTermtrainId() {
        return bookNameTermtrainId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookNameTermtrainId(String bookNameTermtrainId) {
        this.bookNameTermtrainId = bookNameTermtrainId;
    }

    /**
     * Prints the id before the name, which differs from the declaration order.
     */
    @Override
    public String toString() {
        return "CustomVersionData{" +
                "bookNameTermtrainId='" + bookNameTermtrainId + '\'' +
                ", bookName='" + bookName + '\'' +
                '}';
    }
}
