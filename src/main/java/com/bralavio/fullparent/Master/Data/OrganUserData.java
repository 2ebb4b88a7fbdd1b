/*
 * Holds an organisation user's profile: name, sex, photo and telephone; the organisation link;
 * course and league; certification and the idCon and idFace strings; and an approval status and a
 * first-time flag. It is a Serializable plain bean. Nothing is checked or derived, strings start
 * as null and ints as zero.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;

@SuppressWarnings("all")
public class OrganUserData implements Serializable {

    /**
     * Int code with no named constants in this class. It reads 0 until set, so a default object
     * cannot be told apart from a real status 0.
     */
    private int approveStatus;
    private String certification;
    private String course;
    private String idCon;
    private String idFace;
    /**
     * An int used as a flag, not a boolean. This class gives no meaning to specific values.
     */
    private int isFirst;
    private String leagueName;
    private String name;
    private String orgId;
    private String organization;
    private String photo;
    /**
     * Int code; the meaning of each value is not defined here.
     */
    private int sex;
    /**
     * Held as a String rather than a number. Arithmetic needs parsing first, and a non-numeric
     * value is stored unchecked.
     */
    private String studentCount;
    private String telephone;

    public int getApproveStatus() {
        return approveStatus;
    }

    public String getCertification() {
        return certification;
    }

    public String getCourse() {
        return course;
    }

    public String getIdCon() {
        return idCon;
    }

    public String getIdFace() {
        return idFace;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setIdCon(String idCon) {
        this.idCon = idCon;
    }

    public void setIdFace(String idFace) {
        this.idFace = idFace;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
