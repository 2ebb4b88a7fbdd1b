package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 * One listening exercise of a unit.
 */
public class ListenUnitData implements Serializable {
    private String exerciseId;
    private String exerciseName;

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    @Override
    public String toString() {
        return "ListenUnitData{" +
                "exerciseId='" + exerciseId + '\'' +
                ", exerciseName='" + exerciseName + '\'' +
                '}';
    }
}
