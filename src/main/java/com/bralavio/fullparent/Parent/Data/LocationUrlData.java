/*
 * Groups a battery level, a location type and a prepared URL parameter string into one plain
 * object.
 */
package com.bralavio.fullparent.Parent.Data;

public class LocationUrlData {
 private int battery;
 private int loctionType;
 /**
  * Stored as one ready-made string; this class does not build or encode it.
  */
 private String urlparameter;

    public int getBattery() {
        return battery;
    }

    public int getLoctionType() {
        return loctionType;
    }

    public String getUrlparameter() {
        return urlparameter;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setLoctionType(int loctionType) {
        this.loctionType = loctionType;
    }

    public void setUrlparameter(String urlparameter) {
        this.urlparameter = urlparameter;
    }
}
