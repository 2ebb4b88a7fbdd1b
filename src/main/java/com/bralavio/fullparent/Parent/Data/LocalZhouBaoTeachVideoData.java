/*
 * LitePal row holding, for one knowledge id and subject, a list of teaching video URLs and a list
 * of their names.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalZhouBaoTeachVideoData extends DataSupport {
    private String knowledgeId;
    private String subject;
    /**
     * The two lists are set separately and nothing here keeps their lengths equal, so code pairing
     * a URL with a name by index must check both sizes.
     */
    private List<String> videoUrlList;
    private List<String> videoNameList;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getVideoNameList() {
        return videoNameList;
    }

    public List<String> getVideoUrlList() {
        return videoUrlList;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setVideoNameList(List<String> videoNameList) {
        this.videoNameList = videoNameList;
    }

    public void setVideoUrlList(List<String> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }
}
