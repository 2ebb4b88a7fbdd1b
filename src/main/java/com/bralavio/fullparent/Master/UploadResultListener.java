/*
 * Receives the upload outcome and passes it to the activity reached through
 * runnable.callback.activity. Both outcomes dismiss the loading indicator and post
 * MESSAGE_FLUSH_NETURL to the activity's handler. On success, netUrl is first set from the
 * entity's upload image path and the message is delayed by 500 ms. The handler acts only on a
 * non-empty netUrl.
 */
package com.bralavio.fullparent.Master;

import com.bralavio.fullparent.Utils.OssUploader;

import app.model.ResponseResult;

import log.Logger;

class UploadResultListener implements OssUploader.UploadCallback {
    final UploadRunnable runnable;

    @Override
    public void onSuccess(ResponseResult result) {
        runnable.callback.activity.dismissLoading();
        runnable.callback.activity.netUrl = runnable.entity
                .getUploadImgPath();
        Logger.i(
                runnable.callback.activity.logTag,
                "onUploadFileSuccess mNetWorkUrl="
                        + runnable.callback.activity.netUrl);
        runnable.callback.activity.handler.sendEmptyMessageDelayed(
                MasterClassStudentInfoActivity.MESSAGE_FLUSH_NETURL, 500);
    }

    @Override
    public void onFailure(ResponseResult result) {
        runnable.callback.activity.dismissLoading();
        Logger.i(runnable.callback.activity.logTag,
                "onUploadFileFailed");
        runnable.callback.activity.handler
                .sendEmptyMessage(MasterClassStudentInfoActivity.MESSAGE_FLUSH_NETURL);
    }

    UploadResultListener(UploadRunnable runnable) {
        this.runnable = runnable;
    }
}
