package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal row: a user who has already been asked to add the service WeChat after paying.
 */
public class UserIdAddWXDataBase extends DataSupport {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserIdAddWXDataBase{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
