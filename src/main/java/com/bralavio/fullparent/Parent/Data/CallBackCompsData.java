/*
 * Groups a list of composition comments with a module string and a type name. It is Serializable
 * so it can be passed whole, and toString prints the list, the module and the type name.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallBackCompsData implements Serializable {

    private String compositionCommentModule;
    /**
     * typeName starts as "" and the list as an empty ArrayList, so both getters return non-null
     * until a setter replaces them; compositionCommentModule starts null.
     */
    private String typeName = "";
    private List<CompositionCommentData> mCommentDatas = new ArrayList<>();

    @Override
    public String toString() {
        return "mCommentDatas:"+mCommentDatas+",compositionCommentModule:"+compositionCommentModule+",typeName:"+typeName;
    }

    public List<CompositionCommentData> getCommentDatas() {
        return mCommentDatas;
    }

    public String getCompositionCommentModule() {
        return compositionCommentModule;
    }

    public String getTypeName() {
        return typeName;
    }


    public void setCommentDatas(List<CompositionCommentData> mCommentDatas) {
        this.mCommentDatas = mCommentDatas;
    }

    public void setCompositionCommentModule(String compositionCommentModule) {
        this.compositionCommentModule = compositionCommentModule;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
