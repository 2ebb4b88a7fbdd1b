/*
 * Holds one composition entry: its id, a selection flag and a list of
 * TeacherShellCompositionImageData items, each with a picture id and a URL. Both the outer and the
 * inner class implement Serializable. Because the image class is a non-static inner class, each
 * image instance keeps a reference to its enclosing TeacherShellCompositionData, so serializing an
 * image also serializes that enclosing object.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.io.Serializable;
import java.util.List;

public class TeacherShellCompositionData implements Serializable {
    //自定义推题作文id
    private String compositionId;
    //自定义推题作文图片列表
    private List<TeacherShellCompositionImageData> picList;
    //是否选中
    private boolean select;

    public class TeacherShellCompositionImageData implements Serializable {
        //自定义推题作文图片id
        private String compositionPicId;
        //自定义推题作文图片地址
        private String compositionPicUrl;

        public String getCompositionPicId() {
            return compositionPicId;
        }

        public String getCompositionPicUrl() {
            return compositionPicUrl;
        }

        public void setCompositionPicId(String compositionPicId) {
            this.compositionPicId = compositionPicId;
        }

        public void setCompositionPicUrl(String compositionPicUrl) {
            this.compositionPicUrl = compositionPicUrl;
        }
    }

    public String getCompositionId() {
        return compositionId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entry; it is null until
     * setPicList runs.
     */
    public List<TeacherShellCompositionImageData> getPicList() {
        return picList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    public void setPicList(List<TeacherShellCompositionImageData> picList) {
        this.picList = picList;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
