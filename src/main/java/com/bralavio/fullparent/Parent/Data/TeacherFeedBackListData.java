/*
 * Holds one feedback entry: text content, an integer id, and photo and voice key lists left as raw
 * JSON. It is Serializable and exposes its fields through unchecked getters and setters. toString
 * prints the id, voice keys, photo keys and content in that order.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class TeacherFeedBackListData implements Serializable
{

    private String content;
    /**
     * A primitive int, so an id that was never set reads as 0.
     */
    private int feedbackId;
    /**
     * Both key lists stay raw JsonElement values; check isJsonArray() before iterating, since null
     * and other shapes are not ruled out.
     */
    private JsonElement photoKeyList;
    private JsonElement voiceKeyList;
	
    @Override
    public String toString() {
        return "feedbackId:"+feedbackId+",voiceKeyList:"+voiceKeyList+",photoKeyList:"+photoKeyList+",content:"+content;
    }

    public String getContent() {
        return content;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public JsonElement getPhotoKeyList() {
        return photoKeyList;
    }

    public JsonElement getVoiceKeyList() {
        return voiceKeyList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setPhotoKeyList(JsonElement photoKeyList) {
        this.photoKeyList = photoKeyList;
    }

    public void setVoiceKeyList(JsonElement voiceKeyList) {
        this.voiceKeyList = voiceKeyList;
    }
}
