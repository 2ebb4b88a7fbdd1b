/*
 * Groups a subject with its list of UnitBookData entries and is Serializable. The list is stored
 * by reference and stays null until set.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class SubjectBookData implements Serializable {
    private List<UnitBookData> bookList; // 教材
    private String subject; // 学科

    public List<UnitBookData> getBookList() {
        return bookList;
    }

    public String getSubject() {
        return subject;
    }

    public void setBookList(List<UnitBookData> bookList) {
        this.bookList = bookList;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Prints the list through List.toString, which calls each entry's own toString.
        return "SubjectBookData{" +
                "bookList=" + bookList +
                ", subject='" + subject + '\'' +
                '}';
    }
}
