/*
 * Plain bean with an id, a type and a subject as strings, an int named cuoti_time_time, and start
 * and end times as strings. It is neither Serializable nor Parcelable and has no toString.
 */
package com.bralavio.fullparent.Parent.Data;

public class PrintIntentData {

    private String id;
    private String type;
    private String print_subject;
    private int cuoti_time_time;
    /**
     * The times are stored as raw strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String start_time;
    private String end_time;

    public int getCuoti_time_time() {
        return cuoti_time_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getPrint_subject() {
        return print_subject;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getType() {
        return type;
    }

    public void setCuoti_time_time(int cuoti_time_time) {
        this.cuoti_time_time = cuoti_time_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrint_subject(String print_subject) {
        this.print_subject = print_subject;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
