/*
 * Holds a teacher-side homework history: the child's name and a list of HomeworkInfo entries, each
 * keeping only a homework date as text. HomeworkInfo is a non-static inner class, so each of its
 * instances needs an enclosing TeacherHistoryData.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.util.List;

//老师端查看历史作业
public class TeacherHistoryData {
    //学生姓名
    private String childName;
    //作业详情
    private List<HomeworkInfo> homeworkInfos;

    public class HomeworkInfo{
        //作业日期
        private String homeworkDate;

        public String getHomeworkDate() {
            return homeworkDate;
        }

        public void setHomeworkDate(String homeworkDate) {
            this.homeworkDate = homeworkDate;
        }
    }

    public String getChildName() {
        return childName;
    }

    public List<HomeworkInfo> getHomeworkInfos() {
        return homeworkInfos;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setHomeworkInfos(List<HomeworkInfo> homeworkInfos) {
        this.homeworkInfos = homeworkInfos;
    }
}
