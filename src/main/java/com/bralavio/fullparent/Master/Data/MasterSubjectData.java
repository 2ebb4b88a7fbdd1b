/*
 * Holds one subject's homework figures: counts of homework, corrected homework, submissions,
 * questions and right answers, plus three rates stored as doubles. Rates and counts are set
 * separately, and the class never divides one count by another. So correctHomeworkRate,
 * rightQuestionRate and submitRate hold whatever the caller sets, and they can disagree with the
 * counts. Nothing here fixes whether the rates are fractions or percentages.
 */
package com.bralavio.fullparent.Master.Data;

public class MasterSubjectData {
    /**
     * If a caller computes this as correctHomeworkSum / homeworkSum, for example 18 / 24 = 0.75, a
     * homeworkSum of 0 must be handled first, because this class performs no such division.
     */
    private double correctHomeworkRate;
    private int correctHomeworkSum;
    private int homeworkSum;
    private int questionSum;
    /**
     * Relates to rightQuestionSum and questionSum in the same way: 45 right out of 60 questions
     * gives 0.75 as a fraction, and nothing here keeps the three in step.
     */
    private double rightQuestionRate;
    private int rightQuestionSum;
    private String subjectName;
    private double submitRate;
    private int submitSum;

    public double getCorrectHomeworkRate() {
        return correctHomeworkRate;
    }

    public int getCorrectHomeworkSum() {
        return correctHomeworkSum;
    }

    public int getHomeworkSum() {
        return homeworkSum;
    }

    public int getQuestionSum() {
        return questionSum;
    }

    public double getRightQuestionRate() {
        return rightQuestionRate;
    }

    public int getRightQuestionSum() {
        return rightQuestionSum;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public double getSubmitRate() {
        return submitRate;
    }

    public int getSubmitSum() {
        return submitSum;
    }

    public void setCorrectHomeworkRate(double correctHomeworkRate) {
        this.correctHomeworkRate = correctHomeworkRate;
    }

    public void setCorrectHomeworkSum(int correctHomeworkSum) {
        this.correctHomeworkSum = correctHomeworkSum;
    }

    public void setHomeworkSum(int homeworkSum) {
        this.homeworkSum = homeworkSum;
    }

    public void setQuestionSum(int questionSum) {
        this.questionSum = questionSum;
    }

    public void setRightQuestionRate(double rightQuestionRate) {
        this.rightQuestionRate = rightQuestionRate;
    }

    public void setRightQuestionSum(int rightQuestionSum) {
        this.rightQuestionSum = rightQuestionSum;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubmitRate(double submitRate) {
        this.submitRate = submitRate;
    }

    public void setSubmitSum(int submitSum) {
        this.submitSum = submitSum;
    }
}
