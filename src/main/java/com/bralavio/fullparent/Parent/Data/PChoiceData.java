package com.bralavio.fullparent.Parent.Data;

/**
 * A multiple-choice question: its title, and for each of A to D the letter and the answer text.
 */
public class PChoiceData {
    private String title;
    private String a;
    private String aString;
    private String b;
    private String bString;
    private String c;
    private String cString;
    private String d;
    private String dString;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getaString() {
        return aString;
    }

    public void setaString(String aString) {
        this.aString = aString;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getbString() {
        return bString;
    }

    public void setbString(String bString) {
        this.bString = bString;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getcString() {
        return cString;
    }

    public void setcString(String cString) {
        this.cString = cString;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getdString() {
        return dString;
    }

    public void setdString(String dString) {
        this.dString = dString;
    }

    @Override
    public String toString() {
        return "PChoiceData{" +
                "title='" + title + '\'' +
                ", a='" + a + '\'' +
                ", aString='" + aString + '\'' +
                ", b='" + b + '\'' +
                ", bString='" + bString + '\'' +
                ", c='" + c + '\'' +
                ", cString='" + cString + '\'' +
                ", d='" + d + '\'' +
                ", dString='" + dString + '\'' +
                '}';
    }
}
