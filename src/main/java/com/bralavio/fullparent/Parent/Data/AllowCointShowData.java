/*
 * Holds one row of display data: a task name, a coin count and an image URL. It is filled through
 * the empty constructor and setters, and is Serializable so it can be passed or stored with Java
 * serialization.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class AllowCointShowData implements Serializable {

    private String taskName;
    private int coinNum;
    private String imgeUrl;

    /**
     * The no-argument constructor leaves taskName and imgeUrl null and coinNum at 0 until the
     * setters run.
     */
    public AllowCointShowData(){

    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    @Override
    public String toString() {
        return "AllowCointShowData{" +
                "taskName='" + taskName + '\'' +
                ", coinNum=" + coinNum +
                ", imgeUrl='" + imgeUrl + '\'' +
                '}';
    }
}
