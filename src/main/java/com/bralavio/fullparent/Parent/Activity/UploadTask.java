package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Utils.OssUploader;

/**
 * Holds what the upload callback needs. index selects the entry in the activity's submit and
 * homework lists, and reload is passed unchanged to submitCorrect.
 */
class UploadTask implements Runnable {
    final PCorrectionActivity activity;
    final OssEntity entity;
    final int index;
    final boolean reload;


    UploadTask(PCorrectionActivity activity, OssEntity entity, int index, boolean reload) {
        this.activity = activity;
        this.entity = entity;
        this.index = index;
        this.reload = reload;
    }

    @Override
    public void run() {
        OssUploader.getInstance(activity.context).initAndUpload(entity, new CorrectionUploadCallback(this));
    }
}
