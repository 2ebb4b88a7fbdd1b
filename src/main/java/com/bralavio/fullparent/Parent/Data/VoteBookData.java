/*
 * Holds one selectable textbook choice: course name, version name, an int version type code and a
 * select flag.
 */
package com.bralavio.fullparent.Parent.Data;

public class VoteBookData {
    private boolean select;
    private String courseName;
    private String versionName;
    /**
     * versionType defaults to 0, and the class declares no equals or toString, so instances
     * compare and print by identity.
     */
    private int versionType;

    public String getCourseName() {
        return courseName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionType() {
        return versionType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }
}
