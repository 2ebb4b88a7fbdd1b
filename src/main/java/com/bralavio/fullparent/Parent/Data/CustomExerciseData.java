/*
 * Models a three-level, serializable structure of exercise printouts. The outer object holds
 * printing metadata and a list of CustomizedTypePrinting entries. Each entry repeats the same
 * metadata and holds its own list of CustomizedExerciseDetail items, each with a PDF URL and a
 * type. Both lists start as empty ArrayLists, so their getters return a non-null list unless a
 * setter stores null. Calling toString on the outer object descends through both lists, because
 * each list's toString calls the toString of its elements.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomExerciseData implements Serializable {
    /**
     * Here the creation time is a String, not an int.
     */
    private String createTime;
    private int num;
    private String pdfUrl;
    private String printingId;
    private String subject;
    private int type;
    private String withAnswerPdfUrl;
    /**
     * Starts as an empty list so callers can read or append without a null check.
     */
    private List<CustomizedTypePrinting> customizedTypePrintingList = new ArrayList<>();

    /**
     * Prints the nested list through each CustomizedTypePrinting toString, which in turn prints
     * its CustomizedExerciseDetail items, so one call shows all three levels.
     */
    @Override
    public String toString() {
        return "CustomExerciseData{" +
                "createTime='" + createTime + '\'' +
                ", customizedTypePrintingList=" + customizedTypePrintingList +
                ", num=" + num +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", printingId='" + printingId + '\'' +
                ", subject='" + subject + '\'' +
                ", type=" + type +
                '}';
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<CustomizedTypePrinting> getCustomizedTypePrintingList() {
        return customizedTypePrintingList;
    }

    public int getNum() {
        return num;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getWithAnswerPdfUrl() {
        return withAnswerPdfUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Replaces the list reference outright. Passing null makes getCustomizedTypePrintingList
     * return null, because there is no lazy re-creation here.
     */
    public void setCustomizedTypePrintingList(List<CustomizedTypePrinting> customizedTypePrintingList) {
        this.customizedTypePrintingList = customizedTypePrintingList;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWithAnswerPdfUrl(String withAnswerPdfUrl) {
        this.withAnswerPdfUrl = withAnswerPdfUrl;
    }


    /**
     * Leaf level of the structure, holding one PDF URL and an int type. It is Serializable so it
     * can travel inside the serialized outer object.
     */
    public static class CustomizedExerciseDetail implements Serializable {
        private String pdfUrl;
        private int type;

        public String getPdfUrl() {
            return pdfUrl;
        }

        public int getType() {
            return type;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "CustomizedExerciseDetail{" +
                    "pdfUrl='" + pdfUrl + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Middle level. Its fields mirror those of the outer class, and it owns a list of
     * CustomizedExerciseDetail leaves.
     */
    public static class CustomizedTypePrinting implements Serializable {
        private String createTime;
        private int num;
        private String pdfUrl;
        private String printingId;
        private String subject;
        private int type;
        private String withAnswerPdfUrl;
        /**
         * The name matches the outer list, but this list holds CustomizedExerciseDetail items. It
         * starts empty for the same null-free reads.
         */
        private List<CustomizedExerciseDetail> customizedTypePrintingList = new ArrayList<>();

        public String getCreateTime() {
            return createTime;
        }

        public List<CustomizedExerciseDetail> getCustomizedTypePrintingList() {
            return customizedTypePrintingList;
        }

        public int getNum() {
            return num;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public String getPrintingId() {
            return printingId;
        }

        public String getSubject() {
            return subject;
        }

        public int getType() {
            return type;
        }

        public String getWithAnswerPdfUrl() {
            return withAnswerPdfUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Stores the given reference as is, and null is kept as null.
         */
        public void setCustomizedTypePrintingList(List<CustomizedExerciseDetail> customizedTypePrintingList) {
            this.customizedTypePrintingList = customizedTypePrintingList;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public void setPrintingId(String printingId) {
            this.printingId = printingId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWithAnswerPdfUrl(String withAnswerPdfUrl) {
            this.withAnswerPdfUrl = withAnswerPdfUrl;
        }

        @Override
        public String toString() {
            // Prints its detail list inline through each detail's own toString.
            return "CustomizedTypePrinting{" +
                    "createTime='" + createTime + '\'' +
                    ", customizedTypePrintingList=" + customizedTypePrintingList +
                    ", num=" + num +
                    ", pdfUrl='" + pdfUrl + '\'' +
                    ", printingId='" + printingId + '\'' +
                    ", subject='" + subject + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
