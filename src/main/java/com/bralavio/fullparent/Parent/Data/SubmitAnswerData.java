/*
 * Collects one graded homework picture as a mutable bean: five strings, an int and four lists,
 * each typed by a nested class below, with AnswerList in turn owning its Spaces. The constructor
 * starts each string at "" and each list empty. Only getAnswerList and getKnowledgeDetails put
 * back an empty list when a null was stored. WrongPictureList bases equality on three of its four
 * fields, which matters wherever its items are compared or hashed.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubmitAnswerData {
    private String homeworkPictureId;
    private String correctBeginTime;
    private String correctEndTime;
    private String homeworkPictureEditPath;
    private String homeworkComment;
    private List<WrongPictureList> wrongPictureList;
    private List<KnowledgeDetail> knowledgeDetails;
    private List<AnswerList> answerList;
    private List<CompositionCommentList> compositionCommentList;
    private int hasErrorFrame;

    /**
     * Lists start empty here so callers can add items at once without a null check; hasErrorFrame
     * is not set and stays at the int default 0.
     */
    public SubmitAnswerData(){
        homeworkPictureId = "";
        correctBeginTime = "";
        correctEndTime = "";
        homeworkPictureEditPath = "";
        homeworkComment = "";
        wrongPictureList = new ArrayList<>();
        knowledgeDetails = new ArrayList<>();
        answerList = new ArrayList<>();
        compositionCommentList = new ArrayList<>();
    }

    /**
     * Replaces a stored null with a new empty ArrayList and keeps it in the field, so the result
     * is never null and items added to it stay with this object.
     */
    public List<SubmitAnswerData.AnswerList> getAnswerList() {
        if (answerList == null){
            answerList = new ArrayList<>();
        }
        return answerList;
    }

    /**
     * Same lazy guard as getAnswerList: a stored null becomes a stored empty list, so callers may
     * add to the result directly.
     */
    public List<SubmitAnswerData.KnowledgeDetail> getKnowledgeDetails() {
        if (knowledgeDetails == null){
            knowledgeDetails = new ArrayList<>();
        }
        return knowledgeDetails;
    }

    /**
     * Returns the field as stored, without the null guard used by the two getters above, so it
     * yields null after setCompositionCommentList(null).
     */
    public List<SubmitAnswerData.CompositionCommentList> getCompositionCommentList() {
        return compositionCommentList;
    }

    public String getCorrectBeginTime() {
        return correctBeginTime;
    }

    public String getCorrectEndTime() {
        return correctEndTime;
    }

    public int getHasErrorFrame() {
        return hasErrorFrame;
    }

    public String getHomeworkComment() {
        return homeworkComment;
    }

    public String getHomeworkPictureEditPath() {
        return homeworkPictureEditPath;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    /**
     * Hands out the stored list itself, so adding or removing items through it changes this
     * object; it is null only if a setter stored null.
     */
    public List<SubmitAnswerData.WrongPictureList> getWrongPictureList() {
        return wrongPictureList;
    }

    public void setAnswerList(List<SubmitAnswerData.AnswerList> answerList) {
        this.answerList = answerList;
    }

    public void setCompositionCommentList(List<SubmitAnswerData.CompositionCommentList> compositionCommentList) {
        this.compositionCommentList = compositionCommentList;
    }

    public void setCorrectBeginTime(String correctBeginTime) {
        this.correctBeginTime = correctBeginTime;
    }

    public void setCorrectEndTime(String correctEndTime) {
        this.correctEndTime = correctEndTime;
    }

    public void setHasErrorFrame(int hasErrorFrame) {
        this.hasErrorFrame = hasErrorFrame;
    }

    public void setHomeworkComment(String homeworkComment) {
        this.homeworkComment = homeworkComment;
    }

    public void setHomeworkPictureEditPath(String homeworkPictureEditPath) {
        this.homeworkPictureEditPath = homeworkPictureEditPath;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setKnowledgeDetails(List<SubmitAnswerData.KnowledgeDetail> knowledgeDetails) {
        this.knowledgeDetails = knowledgeDetails;
    }

    public void setWrongPictureList(List<SubmitAnswerData.WrongPictureList> wrongPictureList) {
        this.wrongPictureList = wrongPictureList;
    }

    /**
     * Prints each nested list through its items' toString; among the nested types only
     * WrongPictureList overrides it, so the others print in the default Object form of class name
     * and hash.
     */
    @Override
    public String toString() {
        return "SubmitAnswerData{" +
                "homeworkPictureId='" + homeworkPictureId + '\'' +
                ", correctBeginTime='" + correctBeginTime + '\'' +
                ", correctEndTime='" + correctEndTime + '\'' +
                ", homeworkPictureEditPath='" + homeworkPictureEditPath + '\'' +
                ", homeworkComment='" + homeworkComment + '\'' +
                ", wrongPictureList=" + wrongPictureList +
                ", knowledgeDetails=" + knowledgeDetails +
                ", answerList=" + answerList +
                ", compositionCommentList=" + compositionCommentList +
                ", hasErrorFrame=" + hasErrorFrame +
                '}';
    }

    /**
     * A comment entry with text, an id and an int selected flag; with no constructor its strings
     * start null, unlike the nested types whose constructors start strings at "".
     */
    public static class CompositionCommentList {
        private String compositionComment;
        private String compositionCommentId;
        private int selected;


        public String getCompositionComment() {
            return compositionComment;
        }

        public String getCompositionCommentId() {
            return compositionCommentId;
        }

        public int getSelected() {
            return selected;
        }

        public void setCompositionComment(String compositionComment) {
            this.compositionComment = compositionComment;
        }

        public void setCompositionCommentId(String compositionCommentId) {
            this.compositionCommentId = compositionCommentId;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }

    public static class Spaces {
        private int index;
        private int type;

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Groups a question id with its list of Spaces; the constructor starts the id at "" and the
     * list empty.
     */
    public static class AnswerList {
        private String questionId;
        private List<Spaces> spaces;

        /**
         * Rebuilds and stores an empty list when a null was set, so the result is never null and
         * items added to it stay with this answer.
         */
        public List<Spaces> getSpaces() {
            if (spaces == null){
                spaces = new ArrayList<>();
            }
            return spaces;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSpaces(List<Spaces> spaces) {
            this.spaces = spaces;
        }

        public AnswerList() {
            this.questionId = "";
            spaces = new ArrayList<>();
        }
    }

    /**
     * Holds its id and both counts as strings, not numbers, so callers must parse them before any
     * arithmetic; the constructor starts all three at "".
     */
    public static class KnowledgeDetail {
        private String detailId;
        private String wrongCount;
        private String correctCount;

        public String getCorrectCount() {
            return correctCount;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getWrongCount() {
            return wrongCount;
        }

        public void setCorrectCount(String correctCount) {
            this.correctCount = correctCount;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setWrongCount(String wrongCount) {
            this.wrongCount = wrongCount;
        }

        public KnowledgeDetail() {
            this.detailId = "";
            this.correctCount = "";
            this.wrongCount = "";
        }
    }

    public static class WrongPictureList {
        private String imageUrl;
        private String match;
        private String parentId;
        private int sort;

        /**
         * Compares only imageUrl, match and parentId through their getters, using Objects.equals
         * so a null field matches null; sort is ignored, so two entries differing only in sort are
         * equal, for example in a list's contains or remove.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof WrongPictureList)) return false;
            WrongPictureList that = (WrongPictureList) o;
            return Objects.equals(getImageUrl(), that.getImageUrl()) &&
                    Objects.equals(getMatch(), that.getMatch()) &&
                    Objects.equals(getParentId(), that.getParentId());
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMatch() {
            return match;
        }

        public String getParentId() {
            return parentId;
        }

        public int getSort() {
            return sort;
        }

        /**
         * Hashes the same three fields that equals uses, leaving out sort, so equal entries always
         * hash alike; changing any of the three while the object sits in a HashSet leaves it under
         * its old hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getImageUrl(), getMatch(), getParentId());
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            return "WrongPictureList{" +
                    "imageUrl='" + imageUrl + '\'' +
                    ", match='" + match + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", sort=" + sort +
                    '}';
        }

        public WrongPictureList(){
            imageUrl = "";
            match = "";
            parentId = "";
            sort = 0;
        }
    }
}
