/*
 * Handles the server reply that carries upload credentials for a cropped avatar. It parses the
 * reply data into an OssEntity, points that entity at the local file and creates the file if it is
 * missing. It then starts a new thread running UploadRunnable, so the transfer happens off the
 * main thread. If parsing yields null, it only dismisses the activity's loading indicator.
 */
package com.bralavio.fullparent.Master;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.OssEntity;

import log.Logger;

import java.io.File;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;

class ImageUploadCallback implements ResponseConsumer<ResponseResult> {
    final MasterClassStudentInfoActivity activity;
    final File file;

    @Override
    public void accept(ResponseResult responseResult) throws Exception {
        OssEntity ossEntity = BaseActivity.gson.fromJson(responseResult.getData(),
                OssEntity.class);
        if (ossEntity != null) {
            ossEntity.setFilePath(file.getPath());
            Logger.i(activity.logTag, "file=" + file.getPath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            new Thread(new UploadRunnable(this, ossEntity)).start();
        } else {
            activity.dismissLoading();
        }
    }

    ImageUploadCallback(final MasterClassStudentInfoActivity activity,
                        final File file) {
        this.activity = activity;
        this.file = file;
    }
}
