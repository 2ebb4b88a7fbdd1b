/*
 * Represents one student in the summer-review list, with name, avatar, grade, current station and
 * VIP id, all held as strings.
 */
package com.bralavio.fullparent.Master.Data;

public class SummerReviewStudentData {
    /**
     * grade : 小学6年级
     * currStation : 3
     * vipId : 6
     */

    private String name;
    private String avatar;
    private String grade;
    /**
     * A String here, while SummerReviewBattleData and SummerPopChildInfoData hold currStation as
     * an int, so comparing across them needs a parse such as Integer.parseInt("3").
     */
    private String currStation;
    private String vipId;

    public String getAvatar() {
        return avatar;
    }

    public String getCurrStation() {
        return currStation;
    }

    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public String getVipId() {
        return vipId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrStation(String currStation) {
        this.currStation = currStation;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    /**
     * currStation and vipId are printed without quotes although they are strings, so "3" shows as
     * 3 and a null shows as null.
     */
    @Override
    public String toString() {
        return "SummerReviewStudentData{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", grade='" + grade + '\'' +
                ", currStation=" + currStation +
                ", vipId=" + vipId +
                '}';
    }
}
