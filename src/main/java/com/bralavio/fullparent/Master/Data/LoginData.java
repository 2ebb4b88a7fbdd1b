/*
 * Holds the result of a login: access token, user id, mobile number, one role type and a list of
 * role types. Fields are set and read as given.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class LoginData {

    /**
     * Stored as plain text in memory and returned as is by its getter.
     */
    private String         accessToken;
    /**
     * The single roleType and roleTypeList are set separately; nothing keeps them consistent, so a
     * caller updating one must update the other.
     */
    private String         roleType;
    private List<String>   roleTypeList;
    private String         userMobile;
    private String         userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRoleType() {
        return roleType;
    }

    public List<String> getRoleTypeList() {
        return roleTypeList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken=accessToken;
    }

    public void setRoleType(String roleType) {
        this.roleType=roleType;
    }

    public void setRoleTypeList(List<String> roleTypeList) {
        this.roleTypeList=roleTypeList;
    }

    public void setUserId(String userId) {
        this.userId=userId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile=userMobile;
    }
}
