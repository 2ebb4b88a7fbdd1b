/*
 * Describes one listening exercise audio clip, with its module, course and exercise names and a
 * play flag, and builds the clip's full URL from its stored key.
 */
package com.bralavio.fullparent.Parent.Data;

public class ListenAudioData {
   private String audioId;
   private String moudleName;
   private String courseName;
   private String exerciseName;
   private String fileKey;
   /**
    * Plain flag with no logic here; setting it does not start or stop any audio.
    */
   private boolean play;//是否播放音频
    public String getAudioId() {
        return audioId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public String getFileKey() {
        return "https://img.cdn.example/"+fileKey;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public boolean isPlay() {
        return play;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

}
