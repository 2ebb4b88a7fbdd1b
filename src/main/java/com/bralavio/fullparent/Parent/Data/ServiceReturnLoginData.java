package com.bralavio.fullparent.Parent.Data;

/**
 * The server's answer to a login-side request; status 0 means success.
 */
public class ServiceReturnLoginData {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ServiceReturnLoginData{" +
                "status=" + status +
                '}';
    }
}
