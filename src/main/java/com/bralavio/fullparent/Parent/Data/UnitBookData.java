package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * A textbook of a subject as the server lists it; selected is the list's tick, kept on the item.
 */
public class UnitBookData implements Serializable {
    private String bookId;
    private String bookName;
    private int version;
    private String versionName;
    private String semester;
    private String grade;
    private String subject;
    private boolean selected;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSemester() {
        return semester;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "UnitBookData{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", version=" + version +
                ", versionName='" + versionName + '\'' +
                ", semester='" + semester + '\'' +
                ", grade='" + grade + '\'' +
                ", subject='" + subject + '\'' +
                ", selected=" + selected +
                '}';
    }
}
