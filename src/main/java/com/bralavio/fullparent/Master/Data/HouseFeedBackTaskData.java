/*
 * Holds one page of homework-feedback results: page counts, a creation-time marker, a raw JSON
 * list, and a raw JSON entry for today's task. Both of those JSON parts stay as Gson JsonElement
 * trees and are not mapped to objects here. Callers can later convert them into the three inner
 * classes. Those classes describe a day's pushed entry, one subject's timing, and today's summary.
 * Only three getters change what they return: a 0/1 flag becomes a boolean, an image path gets a
 * fixed host prefix, and a negative cost time is clamped to zero.
 */
package com.bralavio.fullparent.Master.Data;

import com.google.gson.JsonElement;

public class HouseFeedBackTaskData {
    /**
     * Stays as an unparsed JSON tree, so it can be an object, an array or JSON null; callers must
     * check its shape before converting it.
     */
    private JsonElement    todayTask;
    private int            pages;
    private int            pageNo;
    private int            pageSize;
    /**
     * Kept as the text the server sent; nothing here parses or compares it as a time.
     */
    private String         maxCreateTime;
    private JsonElement    list;

    /**
     * One pushed day of tasks with teacher details. The parental concern and per-subject list stay
     * raw JSON for later conversion.
     */
    public class SujectTaskObject {
        private JsonElement parentalConcern;
        private String      pushId;
        private String      date;
        /**
         * Stored as an int but read back as a boolean through getLibaryFlag.
         */
        private int         libaryFlag;
        private String      teacherAdvice;
        private String      week;
        private String      teacherName;
        private String      teacherImg;
        private JsonElement subjectTaskList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * True only for exactly 1: a stored 0, 2 or -1 all give false.
         */
        public boolean getLibaryFlag() {
            return libaryFlag==1;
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

        public String getTeacherAdvice() {
            return teacherAdvice;
        }

        public void setTeacherAdvice(String teacherAdvice) {
            this.teacherAdvice = teacherAdvice;
        }

        public String getTeacherImg() {
            // Adds a fixed image-host prefix on every call without changing the field, so a stored
            // "/t/5.png" comes back as that host followed by "/t/5.png".
            return "https://img.example"+teacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }

    /**
     * Timing and status of one subject's homework. Start and homework times are text; cost time is
     * an int.
     */
    public class SubjectTaskList {
        private String  startTime;
        private int     costTime;
        private String  homeworkTime;
        private int     status;
        private String  subject;

        public int getCostTime() {
            // A negative cost reads as 0, so -15 gives 0 while 40 gives 40; the setter still
            // stores the negative value.
            return costTime<0?0:costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public String getHomeworkTime() {
            return homeworkTime;
        }

        public void setHomeworkTime(String homeworkTime) {
            this.homeworkTime = homeworkTime;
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

    /**
     * Today's summary: a raw subject list, a raw pushed-entry object, and whether the day is
     * finished.
     */
    public class TodayTask {
        private JsonElement    subjectTaskList;
        private JsonElement    sujectTaskObject;
        private boolean        finishFlag;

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

        public boolean isFinishFlag() {
            return finishFlag;
        }

        public void setFinishFlag(boolean finishFlag) {
            this.finishFlag = finishFlag;
        }
    }


    @Override
    public String toString() {
        // The value of pages is printed under the label "total:", and the labels have no
        // separators, so pages 3 and pageNo 1 print as "total:3pageNo:1".
        return "todayTask:"+todayTask+"total:"+pages+"pageNo:"+pageNo+"pageSize:"+pageSize+"maxCreateTime:"+maxCreateTime+
                "list:"+list;
    }

    public JsonElement getList() {
        return list;
    }

    public String getMaxCreateTime() {
        return maxCreateTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public JsonElement getTodayTask() {
        return todayTask;
    }


    public void setList(JsonElement list) {
        this.list = list;
    }

    public void setMaxCreateTime(String maxCreateTime) {
        this.maxCreateTime = maxCreateTime;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTodayTask(JsonElement todayTask) {
        this.todayTask = todayTask;
    }
}
