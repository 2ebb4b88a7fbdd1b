/*
 * Holds wrong-question counts for three subjects, Chinese, math and English, and derives their
 * total.
 */
package com.bralavio.fullparent.Teacher.Data;

public class WrongCheckData {
    private int wrongChineseNum;
    private int wrongMathNum;
    private int wrongEnglishNum;

    /**
     * Adds the three counts on every call instead of storing a total, so the result always
     * reflects the latest setters; for counts 3, 5 and 2 it returns 10. The int sum wraps around
     * on overflow.
     */
    public int getTotalNumber() {
        return wrongChineseNum + wrongMathNum+ wrongEnglishNum;
    }

    public int getWrongChineseNum() {
        return wrongChineseNum;
    }

    public int getWrongEnglishNum() {
        return wrongEnglishNum;
    }

    public int getWrongMathNum() {
        return wrongMathNum;
    }

    public void setWrongChineseNum(int wrongChineseNum) {
        this.wrongChineseNum = wrongChineseNum;
    }

    public void setWrongEnglishNum(int wrongEnglishNum) {
        this.wrongEnglishNum = wrongEnglishNum;
    }

    public void setWrongMathNum(int wrongMathNum) {
        this.wrongMathNum = wrongMathNum;
    }
}
