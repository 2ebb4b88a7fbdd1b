/*
 * Describes one place with an id, name, address and distance as a Serializable bean whose text
 * form is just its name.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

public class LibrartInfoData implements Serializable {
    private String id;
    private String leagueName;
    /**
     * distance is a String, so any unit or formatting comes from whoever sets it and it cannot be
     * compared numerically without parsing.
     */
    private String distance, leagueAddress;

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getLeagueAddress() {
        return leagueAddress;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeagueAddress(String leagueAddress) {
        this.leagueAddress = leagueAddress;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * Returns only leagueName, which is null while the name is unset.
     */
    @Override
    public String toString() {
        return leagueName;
    }
}
