/*
 * A LitePal model holding three of HomeworkPicture's fields: book id, picture id and page indexes.
 * Because it extends DataSupport, instances are saved and queried through LitePal's inherited
 * methods, which map the fields to table columns. This class adds only accessors.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeworkPicInfo extends DataSupport {
    private String bookId;
    private String homeworkPictureId;
    private List<Integer> pageIndexs;

    public String getBookId() {
        return bookId;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    public List<Integer> getPageIndexs() {
        return pageIndexs;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setPageIndexs(List<Integer> pageIndexs) {
        this.pageIndexs = pageIndexs;
    }
}
