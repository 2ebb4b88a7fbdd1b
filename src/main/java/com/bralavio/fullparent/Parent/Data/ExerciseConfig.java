/*
 * Persists a vipId and a time string as one LitePal record. Extending DataSupport gives it
 * LitePal's save and query methods, with each field mapped to a table column.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class ExerciseConfig extends DataSupport {
    private String vipId;
    private String time;



    public String getTime() {
        return time;
    }

    public String getVipId() {
        return vipId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    @Override
    public String toString() {
        // Prints both fields in single quotes, so a null vipId appears as vipId='null'.
        return "ExerciseCfongi{" +
                "vipId='" + vipId + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
