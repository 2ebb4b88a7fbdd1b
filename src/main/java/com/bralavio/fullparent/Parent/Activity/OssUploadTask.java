/*
 * Holds everything one rect image upload needs. When run, it starts that upload through the
 * OssUploader instance, with an OssUploadCallback that reads these fields back.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.Parent.Data.OssEntity;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Utils.OssUploader;

import log.Logger;

import java.util.List;

class OssUploadTask implements Runnable {
    @Override
    public void run() {
        Logger.info(LineCorrectionActivity.getTitleKey(activity), "uploadRectImgOss initOss entity=" + entity);

        OssUploader.getInstance(LineCorrectionActivity.getContext(activity)).initAndUpload(entity, new OssUploadCallback(this));
    }

    final LineCorrectionActivity activity;
    final OssEntity entity;
    /**
     * index is the page index. It picks the doodle page and the submit data, and it is passed to
     * checkAndUploadImage.
     */
    final int index;
    /**
     * The callback changes answers by appending the merged marks to it.
     */
    final List<SubmitAnswerData.AnswerList> answers;
    final String parentId;
    final String match;
    final int sort;

    OssUploadTask(LineCorrectionActivity activity, OssEntity entity, int index, List<SubmitAnswerData.AnswerList> answers, String parentId, String match, int sort) {
        this.activity = activity;
        this.entity = entity;
        this.index = index;
        this.answers = answers;
        this.parentId = parentId;
        this.match = match;
        this.sort = sort;
    }

}
