package com.bralavio.fullparent.Parent.Data;

/**
 * A student who has handed in the homework, with the time of the hand-in.
 */
public class SubmitStudentData {
    private String name;
    private String photo;
    private String time;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SubmitStudentData{" +
                "name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
