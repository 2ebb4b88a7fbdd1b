/*
 * Groups one exam's per-course scores under an exam time and a day-of-week label, both kept as
 * text. Each SubjectScore pairs a course name with a score string and may carry a description and
 * a score id.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class ScoreData {

    private String dayOfWeek;
    private String examTime;
    /**
     * Null until setCourseScores runs; the getter returns the stored list itself.
     */
    private List<SubjectScore> courseScores;

    public List<SubjectScore> getCourseScores() {
        return courseScores;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setCourseScores(List<SubjectScore> courseScores) {
        this.courseScores = courseScores;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }



    /**
     * Static nested class whose only constructor takes a course name and a score; description and
     * scoreId start null and must be set afterwards, and there is no no-argument constructor.
     */
    public static class SubjectScore{
        private String courseName;
        /**
         * Scores are Strings, so no numeric range is enforced, and callers must parse them before
         * computing totals or averages.
         */
        private String courseScore;
        private String description; //备注
        private String scoreId;

        public SubjectScore(String courseName, String courseScore) {
            this.courseName = courseName;
            this.courseScore = courseScore;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseScore() {
            return courseScore;
        }

        public String getDescription() {
            return description;
        }

        public String getScoreId() {
            return scoreId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseScore(String courseScore) {
            this.courseScore = courseScore;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setScoreId(String scoreId) {
            this.scoreId = scoreId;
        }
    }
}
