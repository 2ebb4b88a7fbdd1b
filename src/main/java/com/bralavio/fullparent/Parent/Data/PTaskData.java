/*
 * Holds one page of task entries plus today's task, keeping both as raw JSON trees alongside the
 * paging numbers. Three inner classes give typed shapes for today's task, a teacher assessment
 * object and one subject task row. The outer fields stay JsonElement, and nothing here converts
 * the JSON into those types. The inner classes are non-static, so each instance is tied to an
 * enclosing PTaskData. Two getters reshape values on read: the teacher image key gains a fixed
 * host prefix, and a negative cost time reads as 0.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PTaskData {
    /**
     * Raw JSON for the entries on this page; this class does not fix the shape of its elements.
     */
    private JsonElement list;//互动列表
    private String maxCreateTime;
    private int pageNo;//当前页
    /**
     * Counts pages, not entries, even though toString labels it total.
     */
    private int pages;//总页数
    private int pageSize;//每页条数


    private JsonElement todayTask;//今天任务

    /**
     * Labels and values are appended with no separator between entries, so pageNo 2 and pageSize
     * 10 print as pageNo:2pageSize:10. The JSON fields print as their JSON text, or as null when
     * unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("todayTask:");
        sb.append(todayTask);
        sb.append("total:");
        sb.append(pages);
        sb.append("pageNo:");
        sb.append(pageNo);
        sb.append("pageSize:");
        sb.append(pageSize);
        sb.append("maxCreateTime:");
        sb.append(maxCreateTime);
        sb.append("list:");
        sb.append(list);

        return sb.toString();
    }

    public JsonElement getList() {
        return list;
    }

    public void setList(JsonElement list) {
        this.list = list;
    }

    public String getMaxCreateTime() {
        return maxCreateTime;
    }

    public void setMaxCreateTime(String maxCreateTime) {
        this.maxCreateTime = maxCreateTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public JsonElement getTodayTask() {
        return todayTask;
    }

    public void setTodayTask(JsonElement todayTask) {
        this.todayTask = todayTask;
    }


    /**
     * Shape for today's task: a done flag plus the subject task list and the teacher assessment,
     * both left as raw JSON.
     */
    public class TodayTask {
        private boolean finishFlag;

        private JsonElement subjectTaskList;

        private JsonElement sujectTaskObject;//老师评价{date:自定义时间类型}

        public boolean isFinishFlag() {
            return finishFlag;
        }

        public void setFinishFlag(boolean finishFlag) {
            this.finishFlag = finishFlag;
        }

        public JsonElement getSubjectTaskList() {
            return subjectTaskList;
        }

        public void setSubjectTaskList(JsonElement subjectTaskList) {
            this.subjectTaskList = subjectTaskList;
        }

        public JsonElement getSujectTaskObject() {
            return sujectTaskObject;
        }

        public void setSujectTaskObject(JsonElement sujectTaskObject) {
            this.sujectTaskObject = sujectTaskObject;
        }
    }

    /**
     * Shape of the teacher assessment; it carries its own subjectTaskList as raw JSON, separate
     * from the one in TodayTask.
     */
    public class SujectTaskObject {
        private int libaryFlag;//是否显示机构
        private JsonElement parentalConcern;//家长关注的问题
        private String teacherAdvice;//老师评价
        private String teacherName;//老师名字
        private String teacherImg;//老师头像
        private String date;
        private String week;
        private String pushId;
        private JsonElement subjectTaskList;

        /**
         * True only when the stored int is 1; 0, 2 or any other value gives false.
         */
        public boolean getLibaryFlag() {
            return libaryFlag == 1;
        }

        public void setLibaryFlag(int libaryFlag) {
            this.libaryFlag = libaryFlag;
        }

        public JsonElement getParentalConcern() {
            return parentalConcern;
        }

        public void setParentalConcern(JsonElement parentalConcern) {
            this.parentalConcern = parentalConcern;
        }

        public String getTeacherAdvice() {
            return teacherAdvice;
        }

        public void setTeacherAdvice(String teacherAdvice) {
            this.teacherAdvice = teacherAdvice;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Adds the fixed host prefix on each read, so the setter takes the bare key; a null key
         * reads back as the prefix followed by null.
         */
        public String getTeacherImg() {
            return "https://img.cdn.example"+teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public JsonElement getSubjectTaskList() {
            return subjectTaskList;
        }

        public void setSubjectTaskList(JsonElement subjectTaskList) {
            this.subjectTaskList = subjectTaskList;
        }
    }

    /**
     * Shape of one subject task row, with its time fields as text and its status and cost time as
     * ints.
     */
    public class SubjectTaskList {
        private String homeworkTime;
        private int costTime; //时长
        private String startTime;
        private int status;//0,进行中，1，完成
        private String subject;

        public String getHomeworkTime() {
            return homeworkTime;
        }

        public void setHomeworkTime(String homeworkTime) {
            this.homeworkTime = homeworkTime;
        }

        /**
         * Clamps negative values to 0 on read, while the field keeps them: a stored -5 reads as 0,
         * and a stored 30 reads as 30.
         */
        public int getCostTime() {
            return costTime < 0 ? 0 : costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
