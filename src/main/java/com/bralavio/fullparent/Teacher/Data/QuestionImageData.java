/*
 * Pairs an image path with its height and width, plus an optional CheckWrongData.QuestionJson that
 * the constructor leaves null until setQuestionJson runs.
 */
package com.bralavio.fullparent.Teacher.Data;

public class QuestionImageData {
    private CheckWrongData.QuestionJson questionJson;
    private int hight;
    private int widght;
    private String path;
    /**
     * Takes height before width: a call of (800, 600) stores 800 as the height and 600 as the
     * width.
     */
    public QuestionImageData(int hight, int widght, String path) {
        this.hight = hight;
        this.widght = widght;
        this.path = path;
    }

    public CheckWrongData.QuestionJson getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(CheckWrongData.QuestionJson questionJson) {
        this.questionJson = questionJson;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public int getWidght() {
        return widght;
    }

    public void setWidght(int widght) {
        this.widght = widght;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
