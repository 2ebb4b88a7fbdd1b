/*
 * Mutable holder for a server reply with a code, a message, a status and a JSON object payload;
 * toString writes out all four fields.
 */
package app.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class ResponseResult implements Serializable {
    private String code;
    private String msg;
    private String status;
    private JsonObject data;

    @Override
    public String toString() {
        return "code:" + code + ",msg:" + msg + ",status:" + status + ",data:" + data;
    }

    public String getCode() {
        return code;
    }

    public JsonObject getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
