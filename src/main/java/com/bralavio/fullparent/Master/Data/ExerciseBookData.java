/*
 * Describes an exercise book as a three-level tree: the book has subjects, each subject has
 * textbook versions, and each version lists the semesters it covers. Each list getter replaces a
 * null list with a new empty one before returning it. Callers can therefore loop or add without
 * null checks, even after a setter stored null. Subjectlist and Textbooklist are inner classes, so
 * new instances need an enclosing ExerciseBookData.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.ArrayList;
import java.util.List;

public class ExerciseBookData {
    private String name;
    private List<Subjectlist> subjectList = new ArrayList<>();

    public List<Subjectlist> getSubjectlist() {
        // Creates the list lazily and keeps it in the field, so items a caller then adds are kept.
        if (subjectList == null){
            subjectList = new ArrayList<>();
        }
        return subjectList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the argument as given, null included. The getter later swaps a null for an empty
     * list.
     */
    public void setSubjectlist(List<Subjectlist> subjectList) {
        this.subjectList = subjectList;
    }

    public class Subjectlist{
        private String name;
        private List<Textbooklist> textBookList = new ArrayList<>();

        public List<Textbooklist> getTextbooklist() {
            if (textBookList == null){
                textBookList = new ArrayList<>();
            }
            return textBookList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTextbooklist(List<Textbooklist> textBookList) {
            this.textBookList = textBookList;
        }
    }
    public class Textbooklist{
        //教材版本名字
        private String name;
        //教材版本id
        private int type;
        //班级学期集合
        private List<Integer> semesters = new ArrayList<>();

        /**
         * Same lazy rule as the other getters: a null semesters list becomes an empty list kept in
         * the field.
         */
        public List<Integer> getSemesters() {
            if (semesters == null){
                semesters = new ArrayList<>();
            }
            return semesters;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSemesters(List<Integer> semesters) {
            this.semesters = semesters;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
