/*
 * Describes one entry of a school query: its sub id and name, student and teacher counts, a list
 * of MasterCoinData cards and a select flag. Instances of this class are what
 * MasterFatherSchoolQueryData keeps in its subList.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

    public class MasterSchoolQueryData {
    /**
     * Each MasterCoinData entry carries its own type and use counts; this list is stored and
     * returned by reference and stays null until setCardList is called.
     */
    private List<MasterCoinData> cardList;
    private int studentNum;
    private String subId;
    private String subName;
    private int teacherNum;
    /**
     * Selection flag kept with the data; no other member reads it.
     */
    private boolean select;

    public List<MasterCoinData> getCardList() {
        return cardList;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }

    public int getTeacherNum() {
        return teacherNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCardList(List<MasterCoinData> cardList) {
        this.cardList = cardList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTeacherNum(int teacherNum) {
        this.teacherNum = teacherNum;
    }
}
