/*
 * Carries a teacher's profile as read from JSON: name, organisation, photo path, phone, role and
 * subject name lists, and a list of child entries. Each child entry has an image path, league
 * name, service time and student name. Getters return the stored lists themselves, so a caller
 * that changes them changes this object.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class SelfTeacherInfo {
    /**
     * childList : [{"imgUrl":"/im.png","leagueName":"星愿联盟","serviceTime":"2-3"}]
     * photo : /im.png
     * roleTypeList : ["输入"]
     * teachingSubjectList : ["语文"]
     */

    private String name;
    private String orgName;
    private String photo;
    private String telephone;
    private List<ChildListBean> childList;
    private List<String> roleTypeList;
    private List<String> teachingSubjectList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhoto() {
        return photo;
    }

    public List<String> getRoleTypeList() {
        return roleTypeList;
    }

    public List<String> getTeachingSubjectList() {
        return teachingSubjectList;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setChildList(List<ChildListBean> childList) {
        this.childList = childList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRoleTypeList(List<String> roleTypeList) {
        this.roleTypeList = roleTypeList;
    }

    public void setTeachingSubjectList(List<String> teachingSubjectList) {
        this.teachingSubjectList = teachingSubjectList;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Serializable on its own, so a single child entry can go through Java serialization without
     * the enclosing SelfTeacherInfo, which is not Serializable.
     */
    public static class ChildListBean implements Serializable{

        /**
         * Explicit no-argument constructor; building through it runs the field initializers,
         * including the empty default for leagueName.
         */
        public ChildListBean() {
        }

        /**
         * imgUrl : /im.png
         * leagueName : 星愿联盟
         * serviceTime : 2-3
         */

        private String imgUrl;
        /**
         * Starts as an empty string, so getLeagueName returns "" rather than null until a value is
         * assigned; setLeagueName(null) can still make it null.
         */
        private String leagueName = "";
        private String serviceTime;
        /**
         * Not in the sample above; stays null when no value is given.
         */
        private String studentName;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }
    }
}
