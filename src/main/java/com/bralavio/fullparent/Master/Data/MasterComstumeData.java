/*
 * Pairs one subject name with a list of SchoolExerciseData entries. The list is stored and
 * returned by reference, so a caller that edits the returned list changes this object's contents.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

    public class MasterComstumeData {

    private List<SchoolExerciseData> schoolExerciseData;



    private String subject;

    public List<SchoolExerciseData> getSchoolExerciseData() {
        return schoolExerciseData;
    }

    public String getSubject() {
        return subject;
    }

    public void setSchoolExerciseData(List<SchoolExerciseData> schoolExerciseData) {
        this.schoolExerciseData = schoolExerciseData;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }



}
