/*
 * Holds the data for one wrong-question review: a printing id, an answer file path, a question
 * file path and a list of wrongResult entries. Each wrongResult links students, their pictures and
 * a QuestionInfo, which wraps a Question; a Question carries a QuestionJson with a Style, plus a
 * childList of Child nodes that can nest to any depth. The classes only keep what their setters
 * are given, and the only derived values are the two isText methods, which test type. Every nested
 * class is an inner (non-static) class, so each instance needs an enclosing CheckWrongData, as in
 * data.new Question().
 */
package com.bralavio.fullparent.Teacher.Data;

import java.io.Serializable;
import java.util.List;

// 错题讲评
public class CheckWrongData {
    /**
     * Null until setWrongResultList runs; the getter hands back the same list reference, so a
     * caller that changes the list changes what this object holds.
     */
    private List<wrongResult> wrongResultList;
    /**
     * printingId and the two file paths are plain strings with no check on format or existence;
     * each stays null until its setter runs.
     */
    private String printingId;
    private String answerFilePath;
    private String questionFilePath;

    public String getAnswerFilePath() {
        return answerFilePath;
    }

    public String getPrintingId() {
        return printingId;
    }

    public String getQuestionFilePath() {
        return questionFilePath;
    }

    public List<wrongResult> getWrongResultList() {
        return wrongResultList;
    }

    public void setAnswerFilePath(String answerFilePath) {
        this.answerFilePath = answerFilePath;
    }

    public void setPrintingId(String printingId) {
        this.printingId = printingId;
    }

    public void setQuestionFilePath(String questionFilePath) {
        this.questionFilePath = questionFilePath;
    }

    public void setWrongResultList(List<wrongResult> wrongResultList) {
        this.wrongResultList = wrongResultList;
    }

    /**
     * One entry of the review list. wrongPeopleCount is stored as given and is not tied to the
     * size of studentNameList or studentCorrectPictureInfoList; a count of 3 can sit beside a list
     * of 2 names.
     */
    public class wrongResult implements Serializable {
        private int wrongPeopleCount;
        private int questionClassType;
        private String questionId;
        private List<StudentCorrectPictureInfo> studentCorrectPictureInfoList;
        /**
         * Starts false and changes only through setSelect; it is read back only through isSelect.
         */
        private boolean select;
        private List<String> studentNameList;
        /**
         * Leads to the question content through QuestionInfo.getQuestion; null until
         * setQuestionInfoDTO runs, so callers walking into the Question must handle that.
         */
        private QuestionInfo questionInfoDTO;
        /**
         * parentId, studentName and studentId each hold one value, while studentNameList can hold
         * several names; nothing here keeps the single fields and the list in step.
         */
        private String parentId;
        private String studentName;
        private String studentId;

        public String getParentId() {
            return parentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public int getWrongPeopleCount() {
            return wrongPeopleCount;
        }

        public int getQuestionClassType() {
            return questionClassType;
        }

        public String getQuestionId() {
            return questionId;
        }

        public List<StudentCorrectPictureInfo> getStudentCorrectPictureInfoList() {
            return studentCorrectPictureInfoList;
        }

        public boolean isSelect() {
            return select;
        }

        public List<String> getStudentNameList() {
            return studentNameList;
        }

        public QuestionInfo getQuestionInfoDTO() {
            return questionInfoDTO;
        }

        public void setWrongPeopleCount(int wrongPeopleCount) {
            this.wrongPeopleCount = wrongPeopleCount;
        }

        public void setQuestionClassType(int questionClassType) {
            this.questionClassType = questionClassType;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setStudentCorrectPictureInfoList(List<StudentCorrectPictureInfo> studentCorrectPictureInfoList) {
            this.studentCorrectPictureInfoList = studentCorrectPictureInfoList;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStudentNameList(List<String> studentNameList) {
            this.studentNameList = studentNameList;
        }

        public void setQuestionInfoDTO(QuestionInfo questionInfoDTO) {
            this.questionInfoDTO = questionInfoDTO;
        }
    }

    /**
     * Pairs one student name with that student's picture URL list; nothing here fills the list, so
     * it is null until setStudentCorrectPictureUrls runs.
     */
    public class StudentCorrectPictureInfo implements Serializable {
        private String studentName;
        private List<String> studentCorrectPictureUrls;

        public String getStudentName() {
            return studentName;
        }

        public List<String> getStudentCorrectPictureUrls() {
            return studentCorrectPictureUrls;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentCorrectPictureUrls(List<String> studentCorrectPictureUrls) {
            this.studentCorrectPictureUrls = studentCorrectPictureUrls;
        }
    }

    /**
     * Wraps a Question with a knowledge id and a String questionType; Question has its own int
     * questionType, and the two are separate fields that nothing links.
     */
    public class QuestionInfo implements Serializable {
        private String knowledgeId;
        private String questionType;
        private Question question;

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public Question getQuestion() {
            return question;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setQuestion(Question question) {
            this.question = question;
        }
    }

    /**
     * Root node of one question: its own id and questionId, width, height and imgUrl, a value and
     * an int type, a QuestionJson and a childList of Child nodes. Child repeats most of these
     * fields but has no value or type, so it has no isText of its own.
     */
    public class Question {
        private int questionType;
        private int questionClassType;
        private int sortNum;
        private String id;
        private String sortNumStr;
        private QuestionJson questionJson;
        private String value;
        private int type;
        /**
         * Each Child can hold its own childList, so walking the tree takes recursion or a stack;
         * leaves may carry null rather than an empty list, since no list here is initialized.
         */
        private List<Child> childList;
        private int width;
        private int height;
        private String imgUrl;
        private String questionId;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        /**
         * Decided by type alone: type 1 gives true, and any other value, including the default 0
         * of a Question never given setType, gives false.
         */
        public boolean isText() {
            return type == 1;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getQuestionClassType() {
            return questionClassType;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getId() {
            return id;
        }

        public String getSortNumStr() {
            return sortNumStr;
        }

        public QuestionJson getQuestionJson() {
            return questionJson;
        }

        public String getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public List<Child> getChildList() {
            return childList;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public void setQuestionClassType(int questionClassType) {
            this.questionClassType = questionClassType;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortNumStr(String sortNumStr) {
            this.sortNumStr = sortNumStr;
        }

        public void setQuestionJson(QuestionJson questionJson) {
            this.questionJson = questionJson;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setChildList(List<Child> childList) {
            this.childList = childList;
        }
    }

    /**
     * Sub-question node with the same layout and id fields as Question; its questionId field is
     * declared below getQuestionId, which Java allows because member order does not affect access.
     */
    public class Child {
        private int questionType;
        private int questionClassType;
        private int sortNum;
        private String id;
        private String sortNumStr;
        private QuestionJson questionJson;
        /**
         * Self-referential: a Child may contain further Child nodes, and this code sets no depth
         * limit.
         */
        private List<Child> childList;
        private int width;
        private int height;
        private String imgUrl;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getQuestionId() {
            return questionId;
        }

        private String questionId;

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getQuestionClassType() {
            return questionClassType;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getId() {
            return id;
        }

        public String getSortNumStr() {
            return sortNumStr;
        }

        public QuestionJson getQuestionJson() {
            return questionJson;
        }

        public List<Child> getChildList() {
            return childList;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public void setQuestionClassType(int questionClassType) {
            this.questionClassType = questionClassType;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortNumStr(String sortNumStr) {
            this.sortNumStr = sortNumStr;
        }

        public void setQuestionJson(QuestionJson questionJson) {
            this.questionJson = questionJson;
        }

        public void setChildList(List<Child> childList) {
            this.childList = childList;
        }
    }

    /**
     * Content payload shared by Question and Child, and also held by QuestionImageData: a value
     * string, an int type and a Style giving height and width.
     */
    public class QuestionJson {
        private Style style;
        private int type;
        private String value;
        private boolean isText;

        public Style getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Decided by type alone: type 1 gives true, any other value, including the default 0,
         * gives false.
         */
        public boolean isText() {
            return type == 1;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setText(boolean text) {
            isText = text;
        }
    }

    /**
     * Height and width pair for a QuestionJson; both are 0 until set, and no unit or range is
     * enforced.
     */
    public class Style {
        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
