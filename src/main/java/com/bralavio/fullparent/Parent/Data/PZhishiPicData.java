/*
 * Holds one picture record as three Strings (a file key, derver and a feedback flag), with
 * getters, setters and a labelled toString.
 */
package com.bralavio.fullparent.Parent.Data;

public class PZhishiPicData {

    /**
     * Fields use underscore names and the accessors copy them, as in getFile_key; the key is
     * returned bare, with no host prefix.
     */
    private String file_key;
    private String derver;
    private String is_feedback;
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("file_key:");
        sb.append(file_key);

        sb.append("derver:");
        sb.append(derver);
        sb.append("is_feedback:");
        sb.append(is_feedback);
        return sb.toString();
    }

    public String getFile_key() {
        return file_key;
    }

    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }

    public String getDerver() {
        return derver;
    }

    public void setDerver(String derver) {
        this.derver = derver;
    }

    public String getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(String is_feedback) {
        this.is_feedback = is_feedback;
    }
}
