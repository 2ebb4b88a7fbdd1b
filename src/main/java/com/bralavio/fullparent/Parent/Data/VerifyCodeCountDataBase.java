/*
 * Stores how many verification codes were requested for each user id, as a LitePal entity whose
 * fields map to table columns and whose inherited DataSupport methods save and query rows.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/**
 * 用户发送验证码的数据
 */

public class VerifyCodeCountDataBase extends DataSupport  {

    /**
     * 获取验证码手机ID
     */
    private String userId;
    /**
     * 获取验证码的次数
     */
    private int count;

    /**
     * count is a plain int that starts at 0; nothing in this class increments or resets it.
     */
    public int getCount() {
        return count;
    }

    public String getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "VerifyCodeCountDataBase{" +
            "userId='" + userId + '\'' +
            ", count=" + count +
            '}';
    }
}
