/*
 * Mutable record of a teacher's service and presence details: service type and end time, role
 * list, photo, name, an online code, a status code and two pending-work flags. The online state is
 * stored as an int but read back as a boolean through isOnline, while every other field is
 * returned exactly as set.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

/**
 * 导师信息类
 */
public class TeacherBaseData {
    private int serviceType;
    private String serviceOutTime;
    /**
     * Stored by reference as passed in, and the getter hands back that same list.
     */
    private List<String> roleTypeList;
    private String tPhoto;
    private String teacherName;
    /**
     * Raw code written by setOnline, where only the value 1 counts as online.
     */
    private int isOnline;
    private int status;
    private boolean difficultQuestionWaitingAnswer;
    private boolean homeworkWaitingCorrect;

    public List<String> getRoleTypeList() {
        return roleTypeList;
    }

    public String getServiceOutTime() {
        return serviceOutTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String gettPhoto() {
        return tPhoto;
    }

    public boolean isDifficultQuestionWaitingAnswer() {
        return difficultQuestionWaitingAnswer;
    }

    public boolean isHomeworkWaitingCorrect() {
        return homeworkWaitingCorrect;
    }

    /**
     * Maps the stored code to a boolean. 1 gives true, and any other value gives false, including
     * the default 0 when setOnline was never called.
     */
    public boolean isOnline() {
        if (this.isOnline == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setDifficultQuestionWaitingAnswer(boolean difficultQuestionWaitingAnswer) {
        this.difficultQuestionWaitingAnswer = difficultQuestionWaitingAnswer;
    }

    public void setHomeworkWaitingCorrect(boolean homeworkWaitingCorrect) {
        this.homeworkWaitingCorrect = homeworkWaitingCorrect;
    }

    /**
     * Takes the int code, not a boolean, so the pair does not mirror isOnline: pass 1 for online.
     */
    public void setOnline(int online) {
        isOnline = online;
    }

    public void setRoleTypeList(List<String> roleTypeList) {
        this.roleTypeList = roleTypeList;
    }

    public void setServiceOutTime(String serviceOutTime) {
        this.serviceOutTime = serviceOutTime;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void settPhoto(String tPhoto) {
        this.tPhoto = tPhoto;
    }
}
