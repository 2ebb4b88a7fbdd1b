/*
 * Represents one knowledge-point sub-item offered for selection, with its name, the ids it covers
 * and a selection flag.
 */
package com.bralavio.fullparent.Master.Data;

import java.io.Serializable;
import java.util.List;

public class ClassPointDetails implements Serializable{
    //知识点子项的名字
    private String detailName;
    //知识点子项的id集合
    private List<String> detailIds;
    //是否选中 0选中  1未选中
    private int select;

    public List<String> getDetailIds() {
        return detailIds;
    }

    public String getDetailName() {
        return detailName;
    }

    /**
     * Turns the stored int into a boolean: 0 gives true and any other value gives false, so a
     * fresh object starts out selected.
     */
    public boolean getSelect() {
        return select==0;
    }

    public void setDetailIds(List<String> detailIds) {
        this.detailIds = detailIds;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
