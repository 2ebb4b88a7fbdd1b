/*
 * When the token request fails, runs the base error handling and logs the error. It then skips
 * this image by advancing currentIndex and calling checkAndUploadImage, the same recovery
 * OssTokenCallback uses.
 */
package com.bralavio.fullparent.Parent.Activity;

import log.Logger;

import rxnet.ErrorConsumer;

class OssTokenErrorHandler extends ErrorConsumer {
    @Override
    public void accept(Throwable t) throws Exception {
        super.accept(t);
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "uploadRectImages getOssToken error=" + t);
        LineCorrectionActivity.setCurrentIndex(task.activity, LineCorrectionActivity.getCurrentIndex(task.activity) + 1);
        task.activity.checkAndUploadImage(task.pageIndex, task.answers);
    }

    private final RectImageUploadTask task;

    OssTokenErrorHandler(RectImageUploadTask task) {
        this.task = task;
    }
}
