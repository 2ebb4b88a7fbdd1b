/*
 * Describes one subject's study detail: grade, semester, subject name, an accuracy-rate list and
 * two knowledge values kept as raw Gson JSON. The nested types give typed shapes for pieces of
 * such data: Accuracy for a date and rate, Radar for diagnostic and monthly-count arrays, and
 * DiagnosticData, SuggectionDta, PointData and KnowledgePoint. The outer fields hold only
 * JsonArray or JsonElement, and no conversion between that JSON and the nested types happens here.
 * Only Accuracy is static; each other nested class needs an enclosing SituationDetailData
 * instance, as in outer.new Radar().
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class SituationDetailData {
    private String grade;
    private int semester;
    private JsonArray homeworkAccuracyRateList; // 正确率
    /**
     * Typed as JsonElement rather than JsonArray, so it can hold an object, array, primitive or
     * JsonNull; readers should check its kind before casting.
     */
    private JsonElement knowledge; // 知识点
    /**
     * Also a wide JsonElement; both setKnowledgePoint overloads below write into this one field.
     */
    private JsonElement knowledgePoint; // 推荐知识点
    private String subjectName;

    /**
     * Accepts any JsonElement. When the argument's static type is JsonArray, Java picks the more
     * specific overload below, but both store into the same field, so the result is identical.
     */
    public void setKnowledgePoint(JsonElement knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    /**
     * A narrower overload: since JsonArray is a JsonElement, it adds no behaviour beyond the
     * setter above.
     */
    public void setKnowledgePoint(JsonArray knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getGrade() {
        return grade;
    }

    public JsonArray getHomeworkAccuracyRateList() {
        return homeworkAccuracyRateList;
    }

    public JsonElement getKnowledge() {
        return knowledge;
    }

    /**
     * Returns a JsonElement even when a JsonArray was set, so callers need isJsonArray and
     * getAsJsonArray before iterating.
     */
    public JsonElement getKnowledgePoint() {
        return knowledgePoint;
    }

    public int getSemester() {
        return semester;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHomeworkAccuracyRateList(JsonArray homeworkAccuracyRateList) {
        this.homeworkAccuracyRateList = homeworkAccuracyRateList;
    }

    public void setKnowledge(JsonElement knowledge) {
        this.knowledge = knowledge;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Static, so it can be built as new SituationDetailData.Accuracy(date, rate) without an outer
     * instance. It is the only nested type whose constructor takes values.
     */
    public static class Accuracy {
        private String date; // 日期
        /**
         * A whole-number rate, so a fractional rate such as 87.5 cannot be stored here.
         */
        private int rate; // 正确率

        public Accuracy(String date, int rate) {
            this.date = date;
            this.rate = rate;
        }

        public String getDate() {
            return date;
        }

        public int getRate() {
            return rate;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }
    }

    /**
     * An inner class, so creating one needs an existing SituationDetailData. Every JsonArray field
     * stays null until set.
     */
    public class Radar {
        private String diagnostic; // 诊断内容
        private JsonArray diagnosticList; // 诊断列表
        private JsonArray dimension; // 维度
        private JsonArray lastMonthTrueCount; // 上个月完成题目数
        private JsonArray leaningSuggest; // 学习建议
        private JsonArray overallAvgTrueCount; // 全体平均
        private JsonArray thisMonthTrueCount; // 本月完成题目数

        public String getDiagnostic() {
            return diagnostic;
        }

        public JsonArray getDiagnosticList() {
            return diagnosticList;
        }

        public JsonArray getDimension() {
            return dimension;
        }

        public JsonArray getLastMonthTrueCount() {
            return lastMonthTrueCount;
        }

        public JsonArray getLeaningSuggest() {
            return leaningSuggest;
        }

        public JsonArray getOverallAvgTrueCount() {
            return overallAvgTrueCount;
        }

        public JsonArray getThisMonthTrueCount() {
            return thisMonthTrueCount;
        }

        public void setDiagnostic(String diagnostic) {
            this.diagnostic = diagnostic;
        }

        public void setDiagnosticList(JsonArray diagnosticList) {
            this.diagnosticList = diagnosticList;
        }

        public void setDimension(JsonArray dimension) {
            this.dimension = dimension;
        }

        public void setLastMonthTrueCount(JsonArray lastMonthTrueCount) {
            this.lastMonthTrueCount = lastMonthTrueCount;
        }

        public void setLeaningSuggest(JsonArray leaningSuggest) {
            this.leaningSuggest = leaningSuggest;
        }

        public void setOverallAvgTrueCount(JsonArray overallAvgTrueCount) {
            this.overallAvgTrueCount = overallAvgTrueCount;
        }

        public void setThisMonthTrueCount(JsonArray thisMonthTrueCount) {
            this.thisMonthTrueCount = thisMonthTrueCount;
        }

        @Override
        public String toString() {
            // Prints the arrays through JsonArray.toString, which yields their JSON text, and
            // lists fields in a different order from their declarations.
            return "Radar{" +
                    "leaningSuggest=" + leaningSuggest +
                    ", diagnosticList=" + diagnosticList +
                    ", dimension=" + dimension +
                    ", thisMonthTrueCount=" + thisMonthTrueCount +
                    ", lastMonthTrueCount=" + lastMonthTrueCount +
                    ", overallAvgTrueCount=" + overallAvgTrueCount +
                    ", diagnostic='" + diagnostic + '\'' +
                    '}';
        }
    }

    public class DiagnosticData {
        private int status;
        /**
         * Starts as an empty ArrayList, so getContent returns a usable list before any setter
         * call. setContent swaps in the given list reference and can set it to null.
         */
        private List<String> content = new ArrayList<>();

        public List<String> getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "DiagnosticData{" +
                    "status=" + status +
                    ", content=" + content +
                    '}';
        }
    }

    /**
     * An inner class with a title, content and content template, all strings; nothing here fills
     * content from contentTemp.
     */
    public class SuggectionDta {
        private String title; // 标题
        private String content; // 内容
        private String contentTemp; // 内容模板

        public String getContent() {
            return content;
        }

        public String getContentTemp() {
            return contentTemp;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentTemp(String contentTemp) {
            this.contentTemp = contentTemp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "SuggectionDta{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", contentTemp='" + contentTemp + '\'' +
                    '}';
        }
    }

    /**
     * An inner class pairing a name with a raw JsonArray that stays null until set.
     */
    public class PointData {
        private String name;
        private JsonArray celebrities;

        public JsonArray getCelebrities() {
            return celebrities;
        }

        public String getName() {
            return name;
        }

        public void setCelebrities(JsonArray celebrities) {
            this.celebrities = celebrities;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * An inner class holding wrong and total counts, a percent and a select flag. The percent is
     * stored as given and not computed from wrongNum and totalNum, so changing either count leaves
     * percent as it was.
     */
    public class KnowledgePoint {
        private String style;
        private int wrongNum;
        private int totalNum;
        private int percent;
        /**
         * Defaults to false until setSelect(true) is called on the same object.
         */
        private boolean select;
        private JsonArray noKnowledgePoint;

        public JsonArray getNoKnowledgePoint() {
            return noKnowledgePoint;
        }

        public int getPercent() {
            return percent;
        }

        public String getStyle() {
            return style;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getWrongNum() {
            return wrongNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setNoKnowledgePoint(JsonArray noKnowledgePoint) {
            this.noKnowledgePoint = noKnowledgePoint;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setWrongNum(int wrongNum) {
            this.wrongNum = wrongNum;
        }

        @Override
        public String toString() {
            return "KnowledgePoint{" +
                    "style='" + style + '\'' +
                    ", wrongNum=" + wrongNum +
                    ", totalNum=" + totalNum +
                    ", percent=" + percent +
                    ", select=" + select +
                    ", noKnowledgePoint=" + noKnowledgePoint +
                    '}';
        }
    }


}
