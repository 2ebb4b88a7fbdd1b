/*
 * Holds a feedback payload whose lists and nested objects are kept as Gson trees (JsonElement and
 * JsonArray) rather than typed lists, alongside the boolean flags isMainParent and assessed. The
 * inner classes give typed shapes with names such as LearningState, CorrectList and WrongItemList,
 * but they also store their own lists as JsonArray: CorrectList holds a wrongItemList array,
 * WrongItemList a bookCourseList array and BookCourseList a questionList array. Each level
 * therefore stays raw JSON until a caller reads it out. The inner classes are non-static, so
 * creating one needs an enclosing FeedbackData instance.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class FeedbackData implements Serializable {

    /**
     * The field is named isMainParent, but its accessors are isMainParent() and setMainParent, the
     * usual bean pairing for a boolean with an is prefix.
     */
    private boolean isMainParent;
    private boolean assessed;
    /**
     * A raw JsonElement with only a getter and setter; it is not part of this class's toString
     * output.
     */
    private JsonElement studentInfo;

    /**
     * A JsonElement may be an object, array, primitive or JsonNull, so callers must check its
     * shape before calling getAsJsonObject.
     */
    private JsonElement abstractSituation;

    /**
     * Each element stays unconverted JSON, so reading a name or score means pulling it out of the
     * element by key.
     */
    private JsonArray learningState;

    private JsonArray correctList;


    /**
     * A plain name, score and type triple; the ints default to 0 and the name to null.
     */
    public class LearningState {

        private String name;
        private int score;
        private int type;

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Indices are kept as strings, so ordering them numerically needs parsing: as text, "10" sorts
     * before "2".
     */
    public class QuestionList {

        private String bigQuestionIndex;

        private String smallQuestionIndex;

        private String spaceIndex;

        public String getBigQuestionIndex() {
            return bigQuestionIndex;
        }

        public String getSmallQuestionIndex() {
            return smallQuestionIndex;
        }

        public String getSpaceIndex() {
            return spaceIndex;
        }

        public void setBigQuestionIndex(String bigQuestionIndex) {
            this.bigQuestionIndex = bigQuestionIndex;
        }

        public void setSmallQuestionIndex(String smallQuestionIndex) {
            this.smallQuestionIndex = smallQuestionIndex;
        }

        public void setSpaceIndex(String spaceIndex) {
            this.spaceIndex = spaceIndex;
        }

    }

    /**
     * questionList stays a JsonArray, so its entries are raw JSON rather than QuestionList
     * objects.
     */
    public class BookCourseList {

        private String period;

        private JsonArray questionList;

        private String unit;

        public String getPeriod() {
            return period;
        }

        public JsonArray getQuestionList() {
            return questionList;
        }

        public String getUnit() {
            return unit;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setQuestionList(JsonArray questionList) {
            this.questionList = questionList;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }


    }

    /**
     * wrongQuestionNum is stored as given and is not computed from the length of bookCourseList.
     */
    public class WrongItemList {

        private JsonArray bookCourseList;

        private String bookName;

        private int wrongQuestionNum;

        public JsonArray getBookCourseList() {
            return bookCourseList;
        }

        public String getBookName() {
            return bookName;
        }

        public int getWrongQuestionNum() {
            return wrongQuestionNum;
        }

        public void setBookCourseList(JsonArray bookCourseList) {
            this.bookCourseList = bookCourseList;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setWrongQuestionNum(int wrongQuestionNum) {
            this.wrongQuestionNum = wrongQuestionNum;
        }

        /**
         * Returns only bookName, so printing one shows just the book name, or null when bookName
         * is unset.
         */
        @Override
        public String toString() {
            return bookName;
        }
    }

    public class AbstractSituation {
        private String teacherAdvice;
        private String teacherImg;
        private String teacherName;
        private JsonArray voiceKeyList;
        private JsonArray subjectTaskList;

        /**
         * Named with a capital G, so bean-property tools that look for getX do not pair it with
         * setSubjectTaskList; callers must use this exact name.
         */
        public JsonArray GetSubjectTaskList() {
            return subjectTaskList;
        }

        public String getTeacherAdvice() {
            return teacherAdvice;
        }

        /**
         * Joins a fixed host prefix to the stored value, so the setter should receive only the
         * path part. A stored "/a.png" yields the prefix followed by "/a.png", and an unset value
         * yields the prefix followed by "null".
         */
        public String getTeacherImg() {
            return "https://img.example"+teacherImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public JsonArray getVoiceKeyList() {
            return voiceKeyList;
        }

        public void setSubjectTaskList(JsonArray subjectTaskList) {
            this.subjectTaskList = subjectTaskList;
        }

        public void setTeacherAdvice(String teacherAdvice) {
            this.teacherAdvice = teacherAdvice;
        }

        public void setTeacherImg(String teacherImg) {
            this.teacherImg = teacherImg;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setVoiceKeyList(JsonArray voiceKeyList) {
            this.voiceKeyList = voiceKeyList;
        }

    }


    /**
     * correctionStatus is an int code with no constants here; the list fields are raw JSON arrays.
     */
    public class CorrectList {

        private String correctTeacherId;

        private int correctionStatus;

        private JsonArray homeworkCommentList;

        private String homeworkId;

        private JsonArray homeworkList;

        private String homeworkTime;

        private JsonArray relateKnowledgeList;

        private String subject;

        private JsonArray unfinishedList;

        private JsonArray wrongItemList;

        public String getCorrectTeacherId() {
            return correctTeacherId;
        }

        public int getCorrectionStatus() {
            return correctionStatus;
        }

        public JsonArray getHomeworkCommentList() {
            return homeworkCommentList;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public JsonArray getHomeworkList() {
            return homeworkList;
        }

        public String getHomeworkTime() {
            return homeworkTime;
        }

        public JsonArray getRelateKnowledgeList() {
            return relateKnowledgeList;
        }

        public String getSubject() {
            return subject;
        }

        public JsonArray getUnfinishedList() {
            return unfinishedList;
        }

        public JsonArray getWrongItemList() {
            return wrongItemList;
        }

        public void setCorrectTeacherId(String correctTeacherId) {
            this.correctTeacherId = correctTeacherId;
        }

        public void setCorrectionStatus(int correctionStatus) {
            this.correctionStatus = correctionStatus;
        }

        public void setHomeworkCommentList(JsonArray homeworkCommentList) {
            this.homeworkCommentList = homeworkCommentList;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public void setHomeworkList(JsonArray homeworkList) {
            this.homeworkList = homeworkList;
        }

        public void setHomeworkTime(String homeworkTime) {
            this.homeworkTime = homeworkTime;
        }

        public void setRelateKnowledgeList(JsonArray relateKnowledgeList) {
            this.relateKnowledgeList = relateKnowledgeList;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUnfinishedList(JsonArray unfinishedList) {
            this.unfinishedList = unfinishedList;
        }

        public void setWrongItemList(JsonArray wrongItemList) {
            this.wrongItemList = wrongItemList;
        }

        /**
         * Calls toString directly on homeworkList, wrongItemList, relateKnowledgeList and
         * unfinishedList, so each must be non-null before printing or a NullPointerException is
         * thrown. homeworkCommentList, homeworkId and correctTeacherId are left out of the text.
         */
        @Override
        public String toString() {
            return "subject:"+subject+"correctionStatus:"+correctionStatus+",homeworkList:"+homeworkList.toString()+",wrongItemList:"+wrongItemList.toString()+",homeworkTime:"+homeworkTime+",relateKnowledgeList:"+relateKnowledgeList.toString()+",unfinishedList:"+unfinishedList.toString();
        }
    }

    public JsonElement getAbstractSituation() {
        return abstractSituation;
    }

    public JsonArray getCorrectList() {
        return correctList;
    }

    public JsonArray getLearningState() {
        return learningState;
    }

    public JsonElement getStudentInfo() {
        return studentInfo;
    }

    public boolean isAssessed() {
        return assessed;
    }

    public boolean isMainParent() {
        return isMainParent;
    }

    public void setAbstractSituation(JsonElement abstractSituation) {
        this.abstractSituation = abstractSituation;
    }

    public void setAssessed(boolean assessed) {
        this.assessed = assessed;
    }

    public void setCorrectList(JsonArray correctList) {
        this.correctList = correctList;
    }

    public void setLearningState(JsonArray learningState) {
        this.learningState = learningState;
    }

    public void setMainParent(boolean mainParent) {
        isMainParent = mainParent;
    }

    public void setStudentInfo(JsonElement studentInfo) {
        this.studentInfo = studentInfo;
    }

    /**
     * Concatenation prints null JSON fields as null, and studentInfo is not part of the text.
     */
    @Override
    public String toString() {
        return "isMainParent:"+isMainParent+"assessed:"+assessed+"abstractSituation:"+abstractSituation+"learningState:"+learningState+"correctList:"+correctList;
    }


    /**
     * Pairs a module name with its detail array, which is left as raw JSON.
     */
    public class RelateKnowledge {

        private JsonArray details;

        private String module;

        public JsonArray getDetails() {
            return details;
        }

        public String getModule() {
            return module;
        }

        public void setDetails(JsonArray details) {
            this.details = details;
        }

        public void setModule(String module) {
            this.module = module;
        }

    }
}
