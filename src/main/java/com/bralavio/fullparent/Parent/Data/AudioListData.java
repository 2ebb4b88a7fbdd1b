/*
 * Groups a module name with its list of ListenAudioData entries; both fields stay null until set,
 * and the list getter returns the stored list directly.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class AudioListData {

    private String moudleName;
    private List<ListenAudioData> moudleList;

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    public List<ListenAudioData> getMoudleList() {
        return moudleList;
    }

    public void setMoudleList(List<ListenAudioData> moudleList) {
        this.moudleList = moudleList;
    }
}
