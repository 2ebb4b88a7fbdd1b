/*
 * Describes one school-exercise book entry: the edition name and type, the semester, the course
 * and book names, an int type and a selection flag that can be toggled. It is a plain bean; the
 * only behaviour beyond the accessors is a short toString.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * @class describe：学校练习实体类
 */
@SuppressWarnings("all")
public class SchoolExerciseData {

    /**
     * Named values 1 and 2. Nothing in this class makes type hold one of them.
     */
    public static final int ADD_TYPE = 1;
    public static final int DATA_TYPE = 2;

    //版本名
    private String versionName;

    //版本类型
    private int versionType;

    //学期
    private int semester;

    //科目
    private String courseName;

    //书名
    private String bookName;

    //类型
    private int type;

    //是否被选中
    private boolean isSelect = false;

    public String getBookName() {
        return bookName;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Semester is an int code; the meaning of each value is not defined here.
     */
    public int getSemester() {
        return semester;
    }

    public int getType() {
        return type;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionType() {
        return versionType;
    }

    /**
     * Selection starts as false on every new object, and only setSelect changes it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    /**
     * Shows only bookName, type and the selection flag. Edition name, edition type, semester and
     * course are left out.
     */
    @Override
    public String toString() {
        return "SchoolExerciseData{" +
                "bookName='" + bookName + '\'' +
                ", type=" + type +
                ", isSelect=" + isSelect +
                '}';
    }
}
