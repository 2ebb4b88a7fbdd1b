/*
 * Data model for a practice home screen. The top level carries grade, semester, version and a
 * material link, and it holds a list of units; each unit holds a status code and two lists of
 * video entries. All three classes are plain getter/setter beans with no logic, so every value
 * reaches the caller exactly as it was set. The nested beans are Serializable, while the outer
 * class is not.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class PreviewPractiseHomeData {

    /**
     * The getter returns this same list, not a copy, so changes made through it show in this
     * object.
     */
    private List<exerciseListBean> exerciseList;
    private String materialLink;
    private boolean inServer;
    private String grade;
    private String semester;
    /**
     * versionStr and version are set independently; nothing here keeps the text and the number in
     * step.
     */
    private String versionStr;
    private int version;
    /**
     * This field is not included in toString, so log lines from this object do not show it.
     */
    private boolean ifFinishAll;

    public List<exerciseListBean> getExerciseList() {
        return exerciseList;
    }

    public String getGrade() {
        return grade;
    }

    public String getMaterialLink() {
        return materialLink;
    }

    public String getSemester() {
        return semester;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public boolean isIfFinishAll() {
        return ifFinishAll;
    }

    public boolean isInServer() {
        return inServer;
    }

    public void setExerciseList(List<exerciseListBean> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIfFinishAll(boolean ifFinishAll) {
        this.ifFinishAll = ifFinishAll;
    }

    public void setInServer(boolean inServer) {
        this.inServer = inServer;
    }

    public void setMaterialLink(String materialLink) {
        this.materialLink = materialLink;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionStr(String versionStr) {
        this.versionStr = versionStr;
    }

    /**
     * The exercise list prints through each exerciseListBean's own toString.
     */
    @Override
    public String toString() {
        return "PreviewPractiseHomeData{" +
                "exerciseList=" + exerciseList +
                ", materialLink='" + materialLink + '\'' +
                ", inServer=" + inServer +
                ", grade='" + grade + '\'' +
                ", semester='" + semester + '\'' +
                ", versionStr='" + versionStr + '\'' +
                ", version=" + version +
                '}';
    }

    /**
     * This class is static nested, so it needs no outer instance. Java serialization of it also
     * walks videoLinkList and videoInfos, so the element types of both lists must themselves be
     * Serializable, or writing throws NotSerializableException.
     */
    public static class exerciseListBean implements Serializable {

        /**
         * These are codes 0 to 3 for unitStatus. setUnitStatus does not check the value, so any
         * other int is stored as is.
         */
        public static final int UNIN_STUDY = 0;
        public static final int UNIN_URECY = 1;
        public static final int UNIN_HRECY = 2;
        public static final int UNIN_SKIP = 3;

        private String unitName;
        private int unitStatus;
        private String unitId;
        private String semester;
        private List<videoLinkListBean> videoLinkList;
        /**
         * This boolean is named with an "is" prefix: its getter keeps the name isNotPushQuestion,
         * while its setter drops the prefix as setNotPushQuestion.
         */
        private boolean isNotPushQuestion;
        /**
         * This list uses the bean type from WrongBookDataV1 rather than videoLinkListBean, and it
         * is left out of toString.
         */
        private List<WrongBookDataV1.videoLinkVoListBean> videoInfos;

        public String getSemester() {
            return semester;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getUnitStatus() {
            return unitStatus;
        }

        public List<WrongBookDataV1.videoLinkVoListBean> getVideoInfos() {
            return videoInfos;
        }

        public List<videoLinkListBean> getVideoLinkList() {
            return videoLinkList;
        }

        public boolean isNotPushQuestion() {
            return isNotPushQuestion;
        }

        public void setNotPushQuestion(boolean notPushQuestion) {
            this.isNotPushQuestion = notPushQuestion;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitStatus(int unitStatus) {
            this.unitStatus = unitStatus;
        }

        public void setVideoInfos(List<WrongBookDataV1.videoLinkVoListBean> videoInfos) {
            this.videoInfos = videoInfos;
        }

        public void setVideoLinkList(List<videoLinkListBean> videoLinkList) {
            this.videoLinkList = videoLinkList;
        }

        @Override
        public String toString() {
            return "exerciseListBean{" +
                    "unitName='" + unitName + '\'' +
                    ", unitStatus=" + unitStatus +
                    ", videoLinkList=" + videoLinkList +
                    ", unitId='" + unitId + '\'' +
                    ", semester='" + semester + '\'' +
                    ", isNotPushQuestion=" + isNotPushQuestion +
                    '}';
        }

    }

    /**
     * One video entry under a unit; videoStatus is a plain int, and no constants for it are
     * defined in this file.
     */
    public static class videoLinkListBean implements Serializable {

        private String videoLink;
        private String videoName;
        private int videoStatus;
        private String materialId;

        public String getMaterialId() {
            return materialId;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getVideoStatus() {
            return videoStatus;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public void setVideoLink(String videoLink) {
            this.videoLink = videoLink;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoStatus(int videoStatus) {
            this.videoStatus = videoStatus;
        }

        @Override
        public String toString() {
            return "videoLinkListBean{" +
                    "videoLink='" + videoLink + '\'' +
                    ", videoName='" + videoName + '\'' +
                    ", videoStatus=" + videoStatus + '\'' +
                    ", materialId=" + materialId +
                    '}';
        }

    }
}
