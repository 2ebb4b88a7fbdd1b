package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

/**
 * LitePal row written on the first run of the home page; its presence means the support tip
 * has been shown.
 */
public class CustomSupportConfigDataBase extends DataSupport {
    private String login;

    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String toString() {
        return "CustomSupportConfigDataBase{" +
                "login='" + login + '\'' +
                '}';
    }
}
