/*
 * Holds one textbook entry, with its id, name, grade, semester and version name all as Strings,
 * plus a selection flag. The book fields and the flag are set independently and nothing here
 * validates them.
 */
package com.bralavio.fullparent.Parent.Data;

public class ManuallyBookData {
 private  String bookId;
 private  String bookName;
 private  String grade;
 private  String semester;
 private String versionName;

    /**
     * Selection state kept beside the book data; starts false and changes only through setSelect,
     * so a freshly built entry is unselected.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getGrade() {
        return grade;
    }

    public String getSemester() {
        return semester;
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

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public String toString() {
        return "ManuallyBookData{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", grade='" + grade + '\'' +
                ", semester='" + semester + '\'' +
                ", versionName='" + versionName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
