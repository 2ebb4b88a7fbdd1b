/*
 * Carries a list of exerciseListBean units, each holding its own list of videoLinkListBean videos,
 * together with a material link, grade, semester and version fields at the top level. All three
 * classes are mutable beans with no constructors, so every string and list starts null and every
 * int or boolean starts at 0 or false until a setter runs. The outer class is not Serializable,
 * but both nested beans are, so a single unit or video can be passed on its own through Java
 * serialization.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class SummerPreviewHomeData {
    /**
     * Null until setExerciseList runs; the getter returns this reference with no empty-list
     * fallback.
     */
    private List<exerciseListBean> exerciseList;
    private String materialLink;
    private boolean inServer;
    private String grade;
    private String semester;
    /**
     * Kept alongside the numeric version below; the two are set separately and nothing here keeps
     * them in step.
     */
    private String versionStr;
    private int version;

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
     * Declared after the accessors but part of every instance; starts false, and toString does not
     * print it.
     */
    private boolean ifFinishAll;

    /**
     * Prints the nested list through each exerciseListBean's own toString, which in turn prints
     * its videos.
     */
    @Override
    public String toString() {
        return "SummerPreviewHomeData{" +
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
     * One unit with a name, an int status, a semester, a unit id, an isNotPushQuestion flag and
     * its list of videos; the fields are declared in two groups but all belong to the same
     * instance.
     */
    public static class exerciseListBean implements Serializable {


        private String unitName;
        private int unitStatus;
        private List<videoLinkListBean> videoLinkList;

        public String getSemester() {
            return semester;
        }

        public String getUnitId() {
            return unitId;
        }

        public boolean isNotPushQuestion() {
            return isNotPushQuestion;
        }

        /**
         * The parameter drops the is prefix of the field, following the usual bean naming for
         * boolean properties, so the assignment needs no this qualifier.
         */
        public void setNotPushQuestion(boolean notPushQuestion) {
            isNotPushQuestion = notPushQuestion;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        private String semester;
        private String unitId;
        private boolean isNotPushQuestion;

        public String getUnitName() {
            return unitName;
        }

        public int getUnitStatus() {
            return unitStatus;
        }

        public List<videoLinkListBean> getVideoLinkList() {
            return videoLinkList;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitStatus(int unitStatus) {
            this.unitStatus = unitStatus;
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
                    ", isNotPushQuestion=" + isNotPushQuestion +
                    '}';
        }
    }

    /**
     * One video entry with a link, a name, an int status and a materialId declared below the
     * accessors; all start null or 0 until set.
     */
    public static class videoLinkListBean implements Serializable {
        private String videoLink;
        private String videoName;
        private int videoStatus;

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

        private String materialId;

        @Override
        public String toString() {
            return "videoLinkListBean{" +
                    "videoLink='" + videoLink + '\'' +
                    ", videoName='" + videoName + '\'' +
                    ", videoStatus=" + videoStatus +
                    "', materialId=" + materialId +
                    '}';
        }
    }

}
