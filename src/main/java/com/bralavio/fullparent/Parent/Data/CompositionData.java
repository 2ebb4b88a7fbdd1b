/*
 * Models a four-level tree of composition comments: a list of type groups, each with modules, each
 * module with levels, and each level with comments that carry a selected value and an id. Every
 * list getter returns the stored reference with no null guard, so any level of the tree may be
 * null. Module beans also carry selection state (selectedCount, isChoose, isClick, hasData) beside
 * the loaded data, and only their setters change it. The three inner levels are Serializable; the
 * root and the type group are not.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;
import java.util.List;

public class CompositionData {


    /**
     * Null until set, and the getter returns it unchanged, so callers must check for null before
     * walking the tree.
     */
    private List<CompositionCommentTypeListBean> compositionCommentTypeList;

    public List<CompositionCommentTypeListBean> getCompositionCommentTypeList() {
        return compositionCommentTypeList;
    }

    public void setCompositionCommentTypeList(List<CompositionCommentTypeListBean> compositionCommentTypeList) {
        this.compositionCommentTypeList = compositionCommentTypeList;
    }

    @Override
    public String toString() {
        // Prints the list, but CompositionCommentTypeListBean has no toString of its own, so each
        // group shows as class name and hash code rather than its contents; an unset list prints
        // as compositionCommentTypeList:null.
        return "compositionCommentTypeList:" + compositionCommentTypeList;
    }

    /**
     * Static nested class, so groups exist without a CompositionData instance; each carries a
     * typeName and its modules.
     */
    public static class CompositionCommentTypeListBean {

        private String typeName;
        private List<CompositionCommentModuleListBean> compositionCommentModuleList;

        public List<CompositionCommentModuleListBean> getCompositionCommentModuleList() {
            return compositionCommentModuleList;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setCompositionCommentModuleList(List<CompositionCommentModuleListBean> compositionCommentModuleList) {
            this.compositionCommentModuleList = compositionCommentModuleList;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Has no toString of its own, so printing one shows only its class name and hash code;
         * Java serialization writes its whole subtree of levels and comments, since those types
         * are Serializable too.
         */
        public static class CompositionCommentModuleListBean implements Serializable {

            /**
             * type, hasData and selectedCount start at 0 and both booleans at false; nothing here
             * derives selectedCount from the comments' selected values, so code that changes a
             * selection must update the count itself.
             */
            private int type=0;
            private int hasData=0;
            private int selectedCount = 0;
            /**
             * The accessors for these two fields are isChoose()/setChoose() and
             * isClick()/setClick(); each setter assigns the is-prefixed field.
             */
            private boolean isChoose = false;
            private boolean isClick = false;
            /**
             * This typeName is a field of its own; nothing copies the parent group's typeName into
             * it.
             */
            private String typeName;
            private String compositionCommentModule;
            private List<CompositionCommentLevelListBean> compositionCommentLevelList;

            public List<CompositionCommentLevelListBean> getCompositionCommentLevelList() {
                return compositionCommentLevelList;
            }

            public String getCompositionCommentModule() {
                return compositionCommentModule;
            }

            public int getHasData() {
                return hasData;
            }

            public int getSelectedCount() {
                return selectedCount;
            }

            public int getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public boolean isChoose() {
                return isChoose;
            }

            public boolean isClick() {
                return isClick;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }

            public void setClick(boolean click) {
                isClick = click;
            }

            public void setCompositionCommentLevelList(List<CompositionCommentLevelListBean> compositionCommentLevelList) {
                this.compositionCommentLevelList = compositionCommentLevelList;
            }

            public void setCompositionCommentModule(String compositionCommentModule) {
                this.compositionCommentModule = compositionCommentModule;
            }

            public void setHasData(int hasData) {
                this.hasData = hasData;
            }

            public void setSelectedCount(int selectedCount) {
                this.selectedCount = selectedCount;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            /**
             * One level inside a module: a level string and the comments under it, where the list
             * may be null.
             */
            public static class CompositionCommentLevelListBean implements Serializable {


                private String level;
                private List<CompositionCommentListBean> compositionCommentList;

                public List<CompositionCommentListBean> getCompositionCommentList() {
                    return compositionCommentList;
                }

                public String getLevel() {
                    return level;
                }

                public void setCompositionCommentList(List<CompositionCommentListBean> compositionCommentList) {
                    this.compositionCommentList = compositionCommentList;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                /**
                 * Leaf of the tree and the type that CompositionCommentData wraps.
                 */
                public static class CompositionCommentListBean implements Serializable {

                    /**
                     * selected is an int, not a boolean, and there is no helper that reads it as
                     * true or false, so callers compare its value themselves.
                     */
                    private int selected;
                    private String compositionComment;
                    private String compositionCommentId;
                    @Override
                    public String toString() {
                        // Prints all three fields without quotes, e.g.
                        // compositionComment:good,selected:0,compositionCommentId:12;
                        // CompositionCommentData.toString embeds this text.
                        return "compositionComment:" + compositionComment + ",selected:" + selected + ",compositionCommentId:" + compositionCommentId;
                    }

                    public String getCompositionComment() {
                        return compositionComment;
                    }

                    public String getCompositionCommentId() {
                        return compositionCommentId;
                    }

                    public int getSelected() {
                        return selected;
                    }

                    public void setCompositionComment(String compositionComment) {
                        this.compositionComment = compositionComment;
                    }

                    public void setCompositionCommentId(String compositionCommentId) {
                        this.compositionCommentId = compositionCommentId;
                    }

                    public void setSelected(int selected) {
                        this.selected = selected;
                    }
                }
            }
        }
    }
}
