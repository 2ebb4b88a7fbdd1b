/*
 * Stores one teaching video as a LitePal row together with its place in the curriculum: subject,
 * grade and semester, the unit and knowledge point it belongs to with their sort ids, and the
 * video's id, name and link. Each row is self-contained, so listing a unit's videos only needs
 * these columns. The methods are plain accessors plus a toString.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class LocalUnitTeachVideoData extends DataSupport {
    private String subject;
    private String grade;
    private String semester;
    /**
     * uniteName and uniteId describe the unit, unitSortId orders it, and knowledgeSortId orders
     * the knowledge point within it.
     */
    private String uniteName;
    private String uniteId;
    private String knowledgeName;
    private String knowledgeId;
    /**
     * Sort ids are Strings, so ordering them as text compares characters: "10" comes before "9"
     * unless the values are parsed to numbers first.
     */
    private String knowledgeSortId;
    /**
     * Kept in the row but left out of toString, so log lines do not show which video a row refers
     * to.
     */
    private String videoId;
    private String videoLink;
    private String videoName;
    private String unitSortId;

    public String getGrade() {
        return grade;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getKnowledgeSortId() {
        return knowledgeSortId;
    }

    public String getSemester() {
        return semester;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnitSortId() {
        return unitSortId;
    }

    public String getUniteId() {
        return uniteId;
    }

    public String getUniteName() {
        return uniteName;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns the link as stored, with no prefix added, unlike classes that build URLs from keys.
     */
    public String getVideoLink() {
        return videoLink;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeSortId(String knowledgeSortId) {
        this.knowledgeSortId = knowledgeSortId;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnitSortId(String unitSortId) {
        this.unitSortId = unitSortId;
    }

    public void setUniteId(String uniteId) {
        this.uniteId = uniteId;
    }

    public void setUniteName(String uniteName) {
        this.uniteName = uniteName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Override
    public String toString() {
        // Prints every field except videoId, in the same order as the declarations.
        return "LocalUnitTeachVideoData{" +
                "subject='" + subject + '\'' +
                ", grade='" + grade + '\'' +
                ", semester='" + semester + '\'' +
                ", uniteName='" + uniteName + '\'' +
                ", uniteId='" + uniteId + '\'' +
                ", knowledgeName='" + knowledgeName + '\'' +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", knowledgeSortId='" + knowledgeSortId + '\'' +
                ", videoLink='" + videoLink + '\'' +
                ", videoName='" + videoName + '\'' +
                ", unitSortId='" + unitSortId + '\'' +
                '}';
    }
}
