/*
 * Holds the user's settings: whether push messages are accepted, whether a WeChat account is
 * bound, the listening-audio cache count and the telephone number.
 */
package com.bralavio.fullparent.Master.Data;

public class SettingsData {
    /**
     * acceptPushMessages : true
     * boundWeChat : true
     */

    private boolean acceptPushMessages;
    private boolean boundWeChat;

    public int getListeningAudioCacheNum() {
        return listeningAudioCacheNum;
    }

    public void setListeningAudioCacheNum(int listeningAudioCacheNum) {
        this.listeningAudioCacheNum = listeningAudioCacheNum;
    }

    /**
     * Declared after its accessors; Gson binds by name, not position, and the value is 0 when the
     * key is absent.
     */
    private int listeningAudioCacheNum;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Null until set; this class does not check its format.
     */
    private String telephone;

    public boolean isAcceptPushMessages() {
        return acceptPushMessages;
    }

    public boolean isBoundWeChat() {
        return boundWeChat;
    }

    public void setAcceptPushMessages(boolean acceptPushMessages) {
        this.acceptPushMessages = acceptPushMessages;
    }

    public void setBoundWeChat(boolean boundWeChat) {
        this.boundWeChat = boundWeChat;
    }
}
