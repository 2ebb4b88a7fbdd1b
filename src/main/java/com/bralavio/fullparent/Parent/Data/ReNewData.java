/*
 * Pairs a league id and name with a list held as a Gson JsonElement, which is left unparsed for
 * the caller to read. toString prints all three, quoting the two strings and printing the list as
 * JSON text or null.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

/**
 * 续费数据
 */
public class ReNewData {
    @Override
    public String toString() {
        return "ReNewData{" +
                "leagueId='" + leagueId + '\'' +
                ", leagueName='" + leagueName + '\'' +
                ", list=" + list +
                '}';
    }

    private String leagueId;
    private String leagueName;
    private JsonElement list;

    public String getLeagueId() {
        return leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public JsonElement getList() {
        return list;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setList(JsonElement list) {
        this.list = list;
    }
}
