/*
 * Pairs a recognized subject with an int recognition type as plain Serializable data, with
 * getters, setters and a debug toString.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 *    Desc：识别结果的科目及识别类型数据bean
 */
public class IdentificationResultData implements Serializable{
    /**
     * Not bound to any constants in this class; an unset value is 0.
     */
    private int discernType; // 识别类型
    private String subject;  // 识别科目

    public int getDiscernType() {
        return discernType;
    }

    public String getSubject() {
        return subject;
    }

    public void setDiscernType(int discernType) {
        this.discernType = discernType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return "IdentificationResultData{" +
                "discernType=" + discernType +
                ", subject='" + subject + '\'' +
                '}';
    }
}
