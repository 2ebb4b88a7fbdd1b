package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal row: a user who has already been through the add-child guide.
 */
public class UserIdConfigDataBase extends DataSupport {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserIdConfigDataBase{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
