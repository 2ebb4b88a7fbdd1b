/*
 * Read-only pair of a school's id and name; toString prints both in quotes, with an unset field
 * shown as 'null'.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * A school of the library.
 */
public class MasterSchoolListData {
    private String schoolId;
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    @Override
    public String toString() {
        return "MasterSchoolListData{" +
                "schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                '}';
    }
}
