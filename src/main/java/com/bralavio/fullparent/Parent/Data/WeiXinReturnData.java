package com.bralavio.fullparent.Parent.Data;

/**
 * WeChat's answer to the OAuth code exchange; the names are WeChat's JSON keys.
 */
public class WeiXinReturnData {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "WeiXinReturnData{" +
                "access_token='" + access_token + '\'' +
                ", openid='" + openid + '\'' +
                '}';
    }
}
