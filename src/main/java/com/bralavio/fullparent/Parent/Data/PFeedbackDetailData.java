/*
 * Holds the detail of one feedback: a voice key with its duration as a string, plus answer and
 * knowHow kept as raw Gson JsonElements for callers to interpret.
 */
package com.bralavio.fullparent.Parent.Data;

import com.google.gson.JsonElement;

public class PFeedbackDetailData {

    private JsonElement answer;
    private String duration;
    private JsonElement knowHow;
    private String voiceKey;

    /**
     * Fields are joined with no separators, so the output reads like
     * voiceKey:v1duration:12answer:null, which makes it fit only for logs.
     */
    @Override
    public String toString() {
        return "voiceKey:" + voiceKey + "duration:" + duration + "answer:" + answer + "knowHow:" + knowHow;
    }

    public JsonElement getAnswer() {
        return answer;
    }

    public String getDuration() {
        return duration;
    }

    public JsonElement getKnowHow() {
        return knowHow;
    }

    public String getVoiceKey() {
        return voiceKey;
    }

    public void setAnswer(JsonElement answer) {
        this.answer = answer;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setKnowHow(JsonElement knowHow) {
        this.knowHow = knowHow;
    }

    public void setVoiceKey(String voiceKey) {
        this.voiceKey = voiceKey;
    }
}
