/*
 * Holds a homework comment result: comment text and picture links, a status, a list of AnswerData
 * and, for compositions, a list of raw Gson JsonElement modules kept unparsed. Two getters replace
 * a null list with an empty one on first read, so code that uses them can iterate without null
 * checks, while getCompositionCommentModuleList returns the same module field without that guard.
 * The add flag is plain per-object state with no link to the other fields.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CommentData {

    /**
     * Elements stay as JsonElement, so the reader decides how to interpret each module;
     * compositionItem below offers one typed shape with a module name and a list of JsonObject.
     */
    private List<JsonElement> compositionCommentModuleList;
    /**
     * An int flag; only IsComposition reads it as a boolean.
     */
    private int isComposition;
    private String homeworkCommentUrl;
    private String homeworkPictureUrl;
    private String homeworkPictureId;
    private String homeworkComment;
    private int status;
    private List<AnswerData> exerciseQuestionAnswer4CorrectDTOList;
    private int compositionCorrected;
    /**
     * Starts false and changes only through setAdd.
     */
    private boolean add = false;

    /**
     * True only when isComposition is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean IsComposition() {
        return isComposition == 1;
    }

    public int getCompositionCorrected() {
        return compositionCorrected;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Replaces a null field with an empty ArrayList and keeps it, so the first call mutates the
     * object and every later call returns that same list; adding to the result changes this
     * object.
     */
    public List<JsonElement> getCompositionCommentList() {
        if (compositionCommentModuleList == null)
            compositionCommentModuleList = new ArrayList<>();
        return compositionCommentModuleList;
    }

    /**
     * Same lazy pattern as getCompositionCommentList: never returns null, and the list it creates
     * is stored back in the field.
     */
    public List<AnswerData> getExerciseQuestionAnswer4CorrectDTOList() {
        if (exerciseQuestionAnswer4CorrectDTOList == null)
            exerciseQuestionAnswer4CorrectDTOList = new ArrayList<>();
        return exerciseQuestionAnswer4CorrectDTOList;
    }

    public String getHomeworkComment() {
        return homeworkComment;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    /**
     * Static nested type, so it needs no CommentData instance; its getter applies the same
     * create-on-null rule to its own list.
     */
    public static class compositionItem {
        private String module;
        private List<JsonObject> compositionCommentList;

        public List<JsonObject> getCompositionCommentList() {
            if (compositionCommentList == null)
                compositionCommentList = new ArrayList<>();
            return compositionCommentList;
        }

        public String getModule() {
            return module;
        }

        public void setCompositionCommentList(List<JsonObject> compositionCommentList) {
            this.compositionCommentList = compositionCommentList;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }

    /**
     * Reads the same field as getCompositionCommentList but without the null guard, so it returns
     * null while nothing was set and no guarded getter has run; after one guarded call it returns
     * that empty list.
     */
    public List<JsonElement> getCompositionCommentModuleList() {
        return compositionCommentModuleList;
    }

    public int getIsComposition() {
        return isComposition;
    }

    public String getHomeworkCommentUrl() {
        return homeworkCommentUrl;
    }

    public String getHomeworkPictureUrl() {
        return homeworkPictureUrl;
    }

    public String getHomeworkPictureId() {
        return homeworkPictureId;
    }

    /**
     * Writes the same field as setCompositionCommentModuleList, so either setter replaces whatever
     * the other stored.
     */
    public void setCompositionCommentList(List<JsonElement> compositionCommentModuleList) {
        this.compositionCommentModuleList = compositionCommentModuleList;
    }

    public void setCompositionCommentModuleList(List<JsonElement> compositionCommentModuleList) {
        this.compositionCommentModuleList = compositionCommentModuleList;
    }

    public void setCompositionCorrected(int compositionCorrected) {
        this.compositionCorrected = compositionCorrected;
    }

    public void setExerciseQuestionAnswer4CorrectDTOList(List<AnswerData> exerciseQuestionAnswer4CorrectDTOList) {
        this.exerciseQuestionAnswer4CorrectDTOList = exerciseQuestionAnswer4CorrectDTOList;
    }

    public void setHomeworkComment(String homeworkComment) {
        this.homeworkComment = homeworkComment;
    }

    public void setHomeworkCommentUrl(String homeworkCommentUrl) {
        this.homeworkCommentUrl = homeworkCommentUrl;
    }

    public void setHomeworkPictureId(String homeworkPictureId) {
        this.homeworkPictureId = homeworkPictureId;
    }

    public void setHomeworkPictureUrl(String homeworkPictureUrl) {
        this.homeworkPictureUrl = homeworkPictureUrl;
    }

    public void setIsComposition(int isComposition) {
        this.isComposition = isComposition;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints homeworkCommentUrl, the module list, isComposition, homeworkComment, status, the
        // answer list and add; the picture URL, picture id and compositionCorrected do not appear,
        // and a list that no guarded getter has touched prints as null.
        return "CommentData{" +
                "homeworkCommentUrl='" + homeworkCommentUrl + '\'' +
                ", compositionCommentModuleList=" + compositionCommentModuleList +
                ", isComposition=" + isComposition +
                ", homeworkComment='" + homeworkComment + '\'' +
                ", status=" + status +
                ", exerciseQuestionAnswer4CorrectDTOList=" + exerciseQuestionAnswer4CorrectDTOList +
                ", add=" + add +
                '}';
    }
}
