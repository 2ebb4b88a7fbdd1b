package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Utils.OssUploader;

import java.util.List;

/**
 * Uploads one page's picture. hasWrongMarks and list are not used here and are handed unchanged
 * to submitCorrect after a successful upload.
 */
class HomeworkUploadTask implements Runnable {
    @Override
    public void run() {
        OssUploader.getInstance(LineCorrectionActivity.getContext(activity)).initAndUpload(entity, new HomeworkUploadCallback(this));
    }

    final LineCorrectionActivity activity;
    final OssEntity entity;
    final int index;
    final boolean hasWrongMarks;
    final List list;

    HomeworkUploadTask(LineCorrectionActivity activity, OssEntity entity, int index, boolean hasWrongMarks, List list) {
        this.activity = activity;
        this.entity = entity;
        this.index = index;
        this.hasWrongMarks = hasWrongMarks;
        this.list = list;
    }

}
