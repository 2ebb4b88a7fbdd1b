/*
 * Describes one bindable entry with an id, a distance, a league name and address, a school name, a
 * list of SchoolBean items each holding a school name, and an int service tag. Fields are filled
 * and read through setters and getters. toString prints only id, distance, leagueName and
 * leagueAddress.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class BindLibListData implements Serializable {

    /**
     * Two class-wide int values kept beside serviceTag; the class never compares serviceTag with
     * them, and setServiceTag accepts any int.
     */
    public static int SERVICE_VALID = 1;
    public static int SERVICE_lINUTED = 3;

    private String id;
    /**
     * Kept as a string, so sorting by distance means parsing it first.
     */
    private String distance;
    private String leagueName;
    private String leagueAddress;
    /**
     * Has no initializer, so getSchoolList returns null until setSchoolList runs.
     */
    private List<SchoolBean> schoolList;
    private String schoolName;

    private int serviceTag;

    @Override
    public String toString() {
        return "BindLibListData{" +
                "id='" + id + '\'' +
                ", distance='" + distance + '\'' +
                ", leagueName='" + leagueName + '\'' +
                ", leagueAddress='" + leagueAddress + '\'' +
                '}';
    }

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

    public List<SchoolBean> getSchoolList() {
        return schoolList;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getServiceTag() {
        return serviceTag;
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

    public void setSchoolList(List<SchoolBean> schoolList) {
        this.schoolList = schoolList;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setServiceTag(int serviceTag) {
        this.serviceTag = serviceTag;
    }

    /**
     * As a non-static inner class, each SchoolBean needs an enclosing BindLibListData instance;
     * its schoolName is independent of the outer schoolName field.
     */
    public class SchoolBean implements Serializable{
        private String schoolName;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        @Override
        public String toString() {
            return "SchoolBean{" +
                    "schoolName='" + schoolName + '\'' +
                    '}';
        }
    }

}
