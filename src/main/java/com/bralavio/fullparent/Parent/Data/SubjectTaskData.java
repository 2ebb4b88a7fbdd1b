/*
 * Describes one subject's homework task: its id, its subject, a status code and whether a retake
 * photo is allowed. It is Serializable and defines constants for the status codes.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class SubjectTaskData implements Serializable {
    public static final int STATUS_TYPE_NO_START = 1;
    /**
     * No constant exists for 2, since the values jump from 1 to 3.
     */
    public static final int STATUS_TYPE_NO_HOMEWORK = 3;
    public static final int STATUS_TYPE_CORRECT = 4;
    public static final int STATUS_TYPE_CORRECT_FINISH = 5;
    public static final int STATUS_TYPE_REUPLOAD = 6;
    public static final int STATUS_TYPE_NO_PAPER = 7;

    private String homeworkId;
    private boolean supplementaryPhotography; // 是否支持补拍
    /**
     * Defaults to 0 until set, which matches none of the STATUS_TYPE constants.
     */
    private int status;//是否开始 1 未开始 3 无需作业 4 待批改 5 批改已完成 6店习订正 7无需纸上讲解
    private String subject;//科目

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isSupplementaryPhotography() {
        return supplementaryPhotography;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSupplementaryPhotography(boolean supplementaryPhotography) {
        this.supplementaryPhotography = supplementaryPhotography;
    }
}
