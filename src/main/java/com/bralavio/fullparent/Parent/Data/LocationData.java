/*
 * Records one location fix as a LitePal row: the address parts, coordinates, accuracy radius, the
 * battery level and the time the fix was started, tagged with a vipid. Coordinates and radius are
 * kept as Strings, so they are saved exactly as received and must be parsed before any arithmetic.
 * The class only stores and returns values and builds a readable dump in toString.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class LocationData extends DataSupport {
    private String city;//城市位置
    private String province;//省
    private String poi;//名称
    private String adcode;//城市代码
    private String street;//街道
    private String desc;//关联
    private String country;//国家
    /**
     * An int type as reported with the fix, separate from LoctionType below; neither is checked
     * against a fixed list here.
     */
    private int type;//网络自带类型
    /**
     * Holds the joined province and city text; it is not rebuilt when province or city change.
     */
    private String location;//位置省市拼接
    private String road;//路名
    /**
     * Radius as text; comparing fixes by accuracy requires parsing it to a number first.
     */
    private String radius;//范围
    private String citycode;//电话区号
    /**
     * Longitude and latitude as Strings keep the source's exact digits; a null or empty value
     * fails any later Double.parseDouble.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Battery level as an int that defaults to 0, so an unset level cannot be told apart from an
     * empty battery.
     */
    private int battery;//电量
    /**
     * Start time of the fix as text; its format is whatever the caller supplies.
     */
    private String locationTime;//开始定位时间
    /**
     * Capitalised field name; its getter and setter are getLoctionType and setLoctionType.
     */
    private int LoctionType;
    private String vipid;

    @Override
    public String toString() {
        // Quotes even the int fields, so a row prints battery='80' and LoctionType='0'.
        return "LocationData{" +
                "city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", poi='" + poi + '\'' +
                ", adcode='" + adcode + '\'' +
                ", street='" + street + '\'' +
                ", desc='" + desc + '\'' +
                ", country='" + country + '\'' +
                ", type=" + type +
                ", location='" + location + '\'' +
                ", road='" + road + '\'' +
                ", radius='" + radius + '\'' +
                ", citycode='" + citycode + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", battery='" + battery + '\'' +
                ", locationTime='" + locationTime + '\'' +
                ", LoctionType='" + LoctionType + '\'' +
                ", vipid='" + vipid + '\'' +
                '}';
    }

    public String getAdcode() {
        return adcode;
    }

    public int getBattery() {
        return battery;
    }

    public String getCity() {
        return city;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public int getLoctionType() {
        return LoctionType;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPoi() {
        return poi;
    }

    public String getProvince() {
        return province;
    }

    public String getRadius() {
        return radius;
    }

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }

    public int getType() {
        return type;
    }

    public String getVipid() {
        return vipid;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    /**
     * The parameter name differs from the capitalised field only in case, so the plain assignment
     * writes the field without needing this.
     */
    public void setLoctionType(int loctionType) {
        LoctionType = loctionType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }
}
