/*
 * Holds a teacher's profile and bank details: bank branch, icon, id and name, card number,
 * cardholder, identity data, manager, phone, school, subject and photo. The grade arrives as a raw
 * Gson JsonElement. The only getter with logic is getCardNumber, which returns the stored number
 * as groups of four separated by spaces. toString prints a subset of the fields and leaves out the
 * card number, cardholder, phone and id face.
 */
package com.bralavio.fullparent.Master.Data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Utils.MediaFileUtils;

import java.util.List;

public class InfoData {

    private String  bankBranch;
    private String  bankIcon;
    private String  bankId;
    private String  bankName;
    private String  cardNumber;
    private String  cardholder;
    /**
     * Raw JSON tree, so grade may come as a string, number or array; it is printed through
     * JsonElement's own toString.
     */
    private JsonElement     grade;
    private String  idFace;
    private String  idNum;
    private String  managerUserId;
    private String  managerUserName;
    private String  phone;
    private String  school;
    private String  subject;
    private String  teacherName;
    /**
     * The lowercase t prefix gives the bean-style accessor names gettPhoto and settPhoto.
     */
    private String  tPhoto;

    /**
     * Builds the display form on every read and never changes the stored field.
     */
    public String getCardNumber() {
        // A null or empty number gives "" rather than null, so callers can display it directly.
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        // Asks the shared utility for chunks of four characters.
        List<String> list=MediaFileUtils.splitString(cardNumber,4);
        // Each chunk is joined with one trailing space, and trim drops the last one. If the chunks
        // were "6222", "0212" and "34", the result is "6222 0212 34".
        if (list.size()>0) {
            StringBuilder builder=new StringBuilder();
            for (String string : list) {
                builder.append(string).append(" ");
            }
            return builder.toString().trim();
        } else {
            // An empty chunk list falls back to the raw stored number.
            return cardNumber;
        }
    }

    @Override
    public String toString() {
        return "InfoData{" +
                "tPhoto='" + tPhoto + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", school='" + school + '\'' +
                ", managerUserId='" + managerUserId + '\'' +
                ", managerUserName='" + managerUserName + '\'' +
                ", subject='" + subject + '\'' +
                ", bankId='" + bankId + '\'' +
                ", grade='" + grade + '\'' +
                ", bankIcon='" + bankIcon + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankBranch='" + bankBranch + '\'' +
                ", bankBranch='" + bankBranch + '\'' +
                ", idNum='" + idNum + '\'' +
                '}';
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardholder() {
        return cardholder;
    }

    public JsonElement getGrade() {
        return grade;
    }

    public String getIdFace() {
        return idFace;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getManagerUserId() {
        return managerUserId;
    }

    public String getManagerUserName() {
        return managerUserName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String gettPhoto() {
        return tPhoto;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch=bankBranch;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon=bankIcon;
    }

    public void setBankId(String bankId) {
        this.bankId=bankId;
    }

    public void setBankName(String bankName) {
        this.bankName=bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber=cardNumber;
    }

    public void setCardholder(String cardholder) {
        this.cardholder=cardholder;
    }

    public void setGrade(JsonElement grade) {
        this.grade=grade;
    }

    public void setIdFace(String idFace) {
        this.idFace=idFace;
    }

    public void setIdNum(String idNum) {
        this.idNum=idNum;
    }

    public void setManagerUserId(String managerUserId) {
        this.managerUserId=managerUserId;
    }

    public void setManagerUserName(String managerUserName) {
        this.managerUserName=managerUserName;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setSchool(String school) {
        this.school=school;
    }

    public void setSubject(String subject) {
        this.subject=subject;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName=teacherName;
    }

    public void settPhoto(String tPhoto) {
        this.tPhoto=tPhoto;
    }
}
