/*
 * Handles the OSS token reply for one saved rect image. A successful reply with parsable data
 * starts the upload of that file with its parentId, match and sort. A null entity or a non-success
 * status skips the image by advancing currentIndex and calling checkAndUploadImage again.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;

import log.Logger;

import java.io.File;

import rxcallback.ResponseConsumer;

class OssTokenCallback implements ResponseConsumer<ResponseResult> {

    @Override
    public void accept(ResponseResult o) throws Exception {
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "uploadRectImages getOssToken:" + o.toString());
        // Only the exact status string success counts. A null status falls to the else branch
        // because equals is called on the literal.
        if ("success".equals(o.getStatus())) {
            OssEntity ossEntity = BaseActivity.gson.fromJson(o.getData(), OssEntity.class);
            if (ossEntity != null) {
                // The saved file's path is set on the entity so the upload callback can find the
                // local file and delete it on failure.
                ossEntity.setFilePath(file.getPath());
                Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "ossEntity.setFilePath file.getPath()=" + file.getPath());
                LineCorrectionActivity.uploadRectImage(task.activity, ossEntity, task.pageIndex, task.answers, parentId, match, sort);
            } else {
                LineCorrectionActivity.setCurrentIndex(task.activity, LineCorrectionActivity.getCurrentIndex(task.activity) + 1);
                task.activity.checkAndUploadImage(task.pageIndex, task.answers);
            }
        } else {
            Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "uploadRectImages getOssToken o.getMsg()=" + o.getMsg());
            ToastUtils.showToast(LineCorrectionActivity.getContext(task.activity), o.getMsg());
            LineCorrectionActivity.setCurrentIndex(task.activity, LineCorrectionActivity.getCurrentIndex(task.activity) + 1);
            task.activity.checkAndUploadImage(task.pageIndex, task.answers);
        }
    }

    private final RectImageUploadTask task;
    /**
     * file is the bitmap already saved to disk. parentId, match and sort are that image's
     * metadata, carried through to the upload.
     */
    private final File file;
    private final String parentId;
    private final String match;
    private final int sort;

    OssTokenCallback(RectImageUploadTask task, File file, String parentId, String match, int sort) {
        this.task = task;
        this.file = file;
        this.parentId = parentId;
        this.match = match;
        this.sort = sort;
    }
}
