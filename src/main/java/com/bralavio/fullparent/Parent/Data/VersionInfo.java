/*
 * Describes an app version record and answers whether it requires an update. Most fields are
 * Strings stored as given; isNeedUpdate turns the needUpdate text into a boolean, while the
 * separate isUpdate flag is set and read on its own and is never derived from needUpdate.
 */
package com.bralavio.fullparent.Parent.Data;

import java.io.Serializable;

/**
 *  版本信息
 */

public class VersionInfo implements Serializable {


    private String id;
    private String version;
    private String issueNum;
    private String fileKey;
    private String versionType;
    private String createTime;
    private String needUpdate;
    private String isDelete;
    private String updateContent;
    /**
     * The field is named isUpdate but its accessors are isUpdate and setUpdate, so bean tools name
     * the property update; this field and updateContent are both absent from toString.
     */
    private boolean isUpdate;


    /**
     * " id": "版本id",
     * "version": "版本名称",
     * "issueNum": "内部编号",
     * "fileKey":"安装包地址",
     * "versionType":"版本类型",
     * "createTime":"发表时间",
     * "needUpdate": "是否进行更新(1:是，0否)",
     * "isDelete":"是否删除 1删除 0 未删除"
     *
     * @return 版本信息
     */

    @Override
    public String toString() {
        return "version:"+version+",fileKey:"+fileKey+",id:"+id+",versionType:"+versionType+",issueNum:"+issueNum+",createTime:"+createTime+",needUpdate:"+needUpdate+",isDelete:"+isDelete;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getId() {
        return id;
    }

    /**
     * isDelete stays a String with no boolean helper, so callers compare its text themselves.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public String getIssueNum() {
        return issueNum;
    }

    /**
     * Returns the raw text, whereas isNeedUpdate interprets it.
     */
    public String getNeedUpdate() {
        return needUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionType() {
        return versionType;
    }

    /**
     * True only when needUpdate is exactly the text 1; a value of 0, null, true, or 1 with a
     * leading space all give false. Calling equals on the literal keeps a null needUpdate from
     * throwing.
     */
    public boolean isNeedUpdate() {
        return "1".equals(needUpdate);
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setIssueNum(String issueNum) {
        this.issueNum = issueNum;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
