/*
 * Holds one voice clip's key, download path and duration as Strings, along with a select flag kept
 * on the clip.
 */
package com.bralavio.fullparent.Parent.Data;

/**
 * 存储语音文件的json格式
 */

public class VoiceData {

    /**
     * voiceKey":"语音key,
     * "voiceDownPath":"语音下载地址"
     * "duration":"时长"
     */

    private String voiceKey;
    /**
     * The duration is text, so sorting or summing clips needs parsing, and a value that cannot be
     * parsed is kept as it is.
     */
    private String duration;//用时
    private String voiceDownPath;
    /**
     * select is left out of toString, so two clips that differ only in this flag print the same.
     */
    private boolean select;

    @Override
    public String toString() {
        return "VoiceData{" +
            "voiceKey='" + voiceKey + '\'' +
            ", duration='" + duration + '\'' +
            ", voiceDownPath='" + voiceDownPath + '\'' +
            '}';
    }

    public String getDuration() {
        return duration;
    }

    public String getVoiceDownPath() {
        return voiceDownPath;
    }

    public String getVoiceKey() {
        return voiceKey;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVoiceDownPath(String voiceDownPath) {
        this.voiceDownPath = voiceDownPath;
    }

    public void setVoiceKey(String voiceKey) {
        this.voiceKey = voiceKey;
    }
}
