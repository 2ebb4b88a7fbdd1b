/*
 * Describes one teacher's detail record: identity, photo, contact, organization, a numeric
 * distance and a raw JSON subject value. It does not implement Serializable, unlike most of its
 * Serializable siblings in this package. Its fields are set and read only through plain accessors
 * with no checks, and toString formats all nine fields for logging.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class TeacherDetailData {

    private String address;
    /**
     * A primitive double defaults to 0.0, so an unset distance can't be told apart from a real
     * zero; the class fixes no unit.
     */
    private double distance;
    private String name;
    private String orgName;
    private String phone;
    private String photo;
    private String sex;
    /**
     * Raw JSON for the subject; it may be a primitive, an array, an object or null, so readers
     * check its type before converting.
     */
    private JsonElement subject;
    private String teacherId;

    /**
     * Address, subject and orgName print without quotes while the other strings are quoted.
     * Distance prints in Java double form, such as 1.5 or 1.0E7.
     */
    @Override
    public String toString() {
        return "TeacherDetailData{" +
                "teacherId='" + teacherId + '\'' +
                ", photo='" + photo + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", address=" + address +
                ", distance=" + distance +
                ", subject=" + subject +
                ", orgName=" + orgName +
                ", phone='" + phone + '\'' +
                '}';
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public JsonElement getSubject() {
        return subject;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubject(JsonElement subject) {
        this.subject = subject;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
