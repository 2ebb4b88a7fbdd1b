/*
 * Holds one day in an organisation's homework history as a date string and a weekday label, both
 * stored and returned as given. Nothing checks that the two agree.
 */
package com.bralavio.fullparent.Master.Data;

/**
 * @class describe：组织的作业历史实体类
 */
@SuppressWarnings("all")
public class OrganHomeworkHistoryData {

    //日期
    private String datetime;

    //周几
    private String dateweek;

    public String getDatetime() {
        return datetime;
    }

    public String getDateweek() {
        return dateweek;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDateweek(String dateweek) {
        this.dateweek = dateweek;
    }
}
