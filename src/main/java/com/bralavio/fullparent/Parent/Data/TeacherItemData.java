/*
 * Summarizes a teacher as id, photo and name strings plus a numeric score and distance. It is a
 * plain mutable holder with no validation and is not Serializable.
 */
package com.bralavio.fullparent.Parent.Data;

public class TeacherItemData {

    private String teacherId;
    private String teacherPhoto;
    private String teacherName;
    /**
     * Both doubles default to 0.0 when never set, so a zero score or distance may mean the value
     * is missing; nothing here bounds their range.
     */
    private double score;
    private double distance;

    /**
     * Quotes the three strings but not the two numbers, so a null name shows as 'null' and an
     * unset score as 0.0.
     */
    @Override
    public String toString() {
        return "TeacherItemData{" +
                "teacherId='" + teacherId + '\'' +
                ", teacherPhoto='" + teacherPhoto + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", score=" + score +
                ", distance=" + distance +
                '}';
    }

    public double getDistance() {
        return distance;
    }

    public double getScore() {
        return score;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }
}
