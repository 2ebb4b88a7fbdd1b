/*
 * Holds one user-interaction record that LitePal can persist through DataSupport and that can also
 * be serialized. Both constructors stamp the creation time, and the user id is supplied later
 * through its setter.
 */
package com.bralavio.fullparent.UserEvent;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class UserEventBase extends DataSupport implements Serializable {

    private String eventNumber; // 事件序号
    private String pageName; // 页面名称
    private String eventType; // 事件类型
    private String eventName; // 事件名称
    private String eventValue; // 事件值
    private String eventTime; // 事件发生时间
    private String userId; // 用户唯一标识

    public UserEventBase(String eventNumber, String eventType){
        this.eventNumber = eventNumber;
        this.eventType = eventType;
        // Stores the time in milliseconds since the epoch as a decimal string, captured when the
        // object is built, not when it is saved.
        this.eventTime = System.currentTimeMillis() + "";
    }

    public UserEventBase(String eventNumber, String eventType, String eventValue){
        this.eventNumber = eventNumber;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.eventTime = System.currentTimeMillis() + "";
    }

    /**
     * Neither constructor sets userId, so it stays null until this is called, and toString then
     * prints null for it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserEventBase{" +
                "eventNumber='" + eventNumber + '\'' +
                ", pageName='" + pageName + '\'' +
                ", eventType='" + eventType + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventValue='" + eventValue + '\'' +
                ", eventTime='" + eventTime + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
