/*
 * Carries the editable content of one student's entry: child info, learning-state scores,
 * per-subject homework with pictures and unfinished items, voice keys, check-in pictures, a
 * suggestion and a push id, named after the keys of the sample JSON above. Picture lists are kept
 * as raw Gson JsonArray values rather than typed lists. ImageData matches the keys of a
 * homeworkPictureList element, so it is the shape those elements can be read into. SubjectData and
 * UnfinisheData are inner classes bound to an enclosing HouseEditData, while ImageData is static.
 * Unlike HouseEditSubmitData, this class is not Serializable and its getters return null until
 * their setters run.
 */
package com.bralavio.fullparent.Master.Data;

import com.google.gson.JsonArray;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Parent.Data.VoiceData;

import java.util.List;

public class HouseEditData {
    /**
     * childInfo : {"childName":"ceshiceshi","vipId":"4028809260ee987f0161033d3e3901e4","classId":"28","serviceType":999,"imgUrl":"group1/M00/11/FF/rBAgH1mKi3WAPmBPACedlmdqM64905.jpg","grade":"八年级","school":"深圳外国语学校","parentName":"ceshiceshi","parentRelationship":"母亲","exited":1}
     * learningState : [{"name":"积极性","score":5},{"name":"准时性","score":5},{"name":"主动性","score":5},{"name":"专注力","score":5},{"name":"完成\u2029度","score":5},{"name":"简单题","score":5},{"name":"中等题","score":5},{"name":"难题","score":5},{"name":"数学","score":5},{"name":"英语","score":5},{"name":"语文","score":5},{"name":"物理","score":5},{"name":"化学","score":5},{"name":"生物","score":5},{"name":"错误分析","score":5},{"name":"解题方法","score":5},{"name":"足球","score":3},{"name":"壁球","score":0},{"name":"rap","score":2}]
     * subjectHomeworkList : [{"subject":"物理","startTime":1503904800000,"endTime":1504983600000,"homeworkPictureList":[{"homeworkPictureId":88,"image":"pbp","correctStatus":4,"type":"jpg","localPath":"iamgeurl","derverFileId":null}],"finishState":1,"unfinishedList":[{"name":"nndone","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"},{"name":"nndone002","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"}]},{"subject":"生物","startTime":1503900000000,"endTime":1504983600000,"homeworkPictureList":[{"homeworkPictureId":89,"image":"pbp","correctStatus":4,"type":"jpg","localPath":"iamgeurl","derverFileId":null}],"finishState":1,"unfinishedList":[{"name":"nndone","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"},{"name":"nndone002","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"}]}]
     * voiceKeyList : ["voicekey1","voicekey2"]
     * checkInPictureList : []
     * suggestion : 诶诶
     * pushId : 402880925be7f691015be7f9c4e50064
     */

    private StudentInfoData childInfo;
    private String suggestion;
    private String pushId;
    /**
     * The element types LearningState and VoiceData come from the Parent.Data package. In the
     * sample, learning-state scores run from 0 to 5.
     */
    private List<FeedbackData.LearningState> learningState;
    private List<SubjectData> subjectHomeworkList;
    private List<VoiceData> voiceKeyList;
    /**
     * Left as a JsonArray so its elements stay untyped; the sample shows it empty, and a caller
     * must read each element itself.
     */
    private JsonArray checkInPictureList;

    public JsonArray getCheckInPictureList() {
        return checkInPictureList;
    }

    public StudentInfoData getChildInfo() {
        return childInfo;
    }

    public List<FeedbackData.LearningState> getLearningState() {
        return learningState;
    }

    public String getPushId() {
        return pushId;
    }

    public List<SubjectData> getSubjectHomeworkList() {
        return subjectHomeworkList;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public List<VoiceData> getVoiceKeyList() {
        return voiceKeyList;
    }

    public void setCheckInPictureList(JsonArray checkInPictureList) {
        this.checkInPictureList = checkInPictureList;
    }

    public void setChildInfo(StudentInfoData childInfo) {
        this.childInfo = childInfo;
    }

    public void setLearningState(List<FeedbackData.LearningState> learningState) {
        this.learningState = learningState;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setSubjectHomeworkList(List<SubjectData> subjectHomeworkList) {
        this.subjectHomeworkList = subjectHomeworkList;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setVoiceKeyList(List<VoiceData> voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }

    /**
     * A non-static inner class: each SubjectData holds a hidden reference to an enclosing
     * HouseEditData and is created as edit.new SubjectData().
     */
    public class SubjectData {
        /**
         * subject : 物理
         * startTime : 1503904800000
         * endTime : 1504983600000
         * homeworkPictureList : [{"homeworkPictureId":88,"image":"pbp","correctStatus":4,"type":"jpg","localPath":"iamgeurl","derverFileId":null}]
         * finishState : 1
         * unfinishedList : [{"name":"nndone","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"},{"name":"nndone002","active":0,"content":"62f3892f93ecc69409669edaadcba7e4fab735ab"}]
         */
        private String subject;
        /**
         * Times are long because sample values such as 1503904800000 exceed the int maximum of
         * 2147483647.
         */
        private long startTime;
        private long endTime;
        private int finishState;
        /**
         * A raw array of picture objects whose keys match ImageData; the sample shows one element
         * with homeworkPictureId 88.
         */
        private JsonArray homeworkPictureList;
        private List<UnfinisheData> unfinishedList;

        /**
         * canCorrect has no key in the sample, so it stays false unless code sets it through
         * setCanCorrect.
         */
        private boolean canCorrect;

        public boolean isCanCorrect() {
            return canCorrect;
        }

        public void setCanCorrect(boolean canCorrect) {
            this.canCorrect = canCorrect;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getFinishState() {
            return finishState;
        }

        public JsonArray getHomeworkPictureList() {
            return homeworkPictureList;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getSubject() {
            return subject;
        }

        public List<UnfinisheData> getUnfinishedList() {
            return unfinishedList;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFinishState(int finishState) {
            this.finishState = finishState;
        }

        public void setHomeworkPictureList(JsonArray homeworkPictureList) {
            this.homeworkPictureList = homeworkPictureList;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUnfinishedList(List<UnfinisheData> unfinishedList) {
            this.unfinishedList = unfinishedList;
        }
    }

    /**
     * Static nested, so it can be created without a HouseEditData. homeworkPictureId is a String
     * although it is sampled as the number 88, so compare ids with equals.
     */
    public static class ImageData {
        /**
         * homeworkPictureId : 88
         * image : pbp
         * correctStatus : 4
         * type : jpg
         * localPath : iamgeurl
         * derverFileId : null
         */
        private String homeworkPictureId;
        private String image;
        private int correctStatus;
        private String type;
        private String localPath;
        private String derverFileId;
        private String homeworkComment;// 批改点评
        private int compositionCorrected;//是否批改过作文

        public int getCompositionCorrected() {
            return compositionCorrected;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public String getDerverFileId() {
            return derverFileId;
        }

        public String getHomeworkComment() {
            return homeworkComment;
        }

        public String getHomeworkPictureId() {
            return homeworkPictureId;
        }

        public String getImage() {
            return image;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getType() {
            return type;
        }

        public void setCompositionCorrected(int compositionCorrected) {
            this.compositionCorrected = compositionCorrected;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public void setDerverFileId(String derverFileId) {
            this.derverFileId = derverFileId;
        }

        public void setHomeworkComment(String homeworkComment) {
            this.homeworkComment = homeworkComment;
        }

        public void setHomeworkPictureId(String homeworkPictureId) {
            this.homeworkPictureId = homeworkPictureId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints six fields and leaves out homeworkComment and compositionCorrected.
            // correctStatus prints bare, e.g. correctStatus=4.
            return "ImageData{" +
                    "homeworkPictureId='" + homeworkPictureId + '\'' +
                    ", image='" + image + '\'' +
                    ", correctStatus=" + correctStatus +
                    ", type='" + type + '\'' +
                    ", localPath='" + localPath + '\'' +
                    ", derverFileId='" + derverFileId + '\'' +
                    '}';
        }
    }

    /**
     * Inner like SubjectData, so each element of a SubjectData's unfinishedList needs an enclosing
     * HouseEditData to be created. active is an int, sampled as 0.
     */
    public class UnfinisheData {
        /**
         * name : nndone
         * active : 0
         * content : 62f3892f93ecc69409669edaadcba7e4fab735ab
         */
        private String name;
        private int active;
        private String content;

        public int getActive() {
            return active;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
