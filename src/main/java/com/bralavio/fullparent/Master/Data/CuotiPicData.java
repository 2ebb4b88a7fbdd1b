/*
 * Holds one homework picture together with the name and photo of the student it belongs to, as a
 * mutable bean with no checks. Each getter returns exactly what its setter last stored, or null.
 */
package com.bralavio.fullparent.Master.Data;

public class CuotiPicData {

    private String homeworkPictureUrl;
    private String studentName;
    private String studentPhoto;

    public String getHomeworkPictureUrl() {
        return homeworkPictureUrl;
    }

    public void setHomeworkPictureUrl(String homeworkPictureUrl) {
        this.homeworkPictureUrl = homeworkPictureUrl;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }
}
