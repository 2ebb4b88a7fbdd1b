/*
 * Runs on the thread that ImageUploadCallback starts and passes the credentials entity to the
 * OssUploader instance for the activity's context, together with an UploadResultListener that
 * reports back through this object.
 */
package com.bralavio.fullparent.Master;

import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Utils.OssUploader;

class UploadRunnable implements Runnable {
    final ImageUploadCallback callback;
    final OssEntity entity;

    UploadRunnable(final ImageUploadCallback callback,
                   final OssEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        OssUploader.getInstance(callback.activity.context)
                .initAndUpload(entity,
                        new UploadResultListener(this));
    }
}
