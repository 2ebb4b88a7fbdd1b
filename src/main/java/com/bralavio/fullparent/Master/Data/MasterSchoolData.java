/*
 * Describes one school by id, name and address, plus a distance held as a double. Nothing here
 * computes or rounds the distance; it comes back exactly as set, and a fresh object holds 0.0, so
 * an unset distance reads as zero.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterSchoolData {

    private double distance;
    private String schoolId;
    private String schooladd;
    private String schoolname;

    public double getDistance() {
        return distance;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchooladd() {
        return schooladd;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchooladd(String schooladd) {
        this.schooladd = schooladd;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }
}
