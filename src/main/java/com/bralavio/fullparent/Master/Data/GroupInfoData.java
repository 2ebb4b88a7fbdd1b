/*
 * Describes a group with its name, id, status, a derver string and the students in it, as a
 * serializable bean. studentList starts as an empty ArrayList, so a new group can be filled with
 * add and no setter call. setStudentList may still replace it with null, which getStudentList then
 * returns as it is.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoData implements Serializable{
    private String name;
    private int status;
    private String derver;
    private String groupId;
    private List<GroupStudentInfoData> studentList = new ArrayList<>();

    public String getDerver() {
        return derver;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public List<GroupStudentInfoData> getStudentList() {
        return studentList;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentList(List<GroupStudentInfoData> studentList) {
        this.studentList = studentList;
    }

    @Override
    public String toString() {
        // Appends the student list with List's own toString, which prints each entry in order. A
        // large group therefore gives long output.
        return "GroupInfoData{" +
                "name='" + name + '\'' +
                ", status=" + status +
                ", derver='" + derver + '\'' +
                ", groupId='" + groupId + '\'' +
                ", studentList=" + studentList +
                '}';
    }
}
