/*
 * Pairs a subject with its homework count, and the count defaults to 0 until set.
 */
package com.bralavio.fullparent.Parent.Data;

public class SubHwCountData {
    private String subject; // 科目
    private int workCount; // 作业数

    public String getSubject() {
        return subject;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }
}
