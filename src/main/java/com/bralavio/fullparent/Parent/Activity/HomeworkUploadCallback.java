package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.View.DoodleView;
import android.text.TextUtils;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.OssUploader;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;

import log.Logger;

import java.io.File;

/**
 * Handles the upload of a page's edited homework picture.
 */
class HomeworkUploadCallback implements OssUploader.UploadCallback {
    @Override
    public void onSuccess(ResponseResult result) {
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success");

        ((DoodleView) LineCorrectionActivity.getDoodlePages(task.activity).get(task.index)).onImageUploaded();
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success entity.getFilePath()=" + task.entity.getFilePath());

        // The submit data and the getMohuList entry for this page get the same uploaded path. An
        // empty path leaves both unchanged, but submitCorrect still runs.
        if (!TextUtils.isEmpty(task.entity.getUploadImgPath())) {
            LineCorrectionActivity.getSubmitAnswerList(task.activity).get(task.index).setHomeworkPictureEditPath(task.entity.getUploadImgPath());
            LineCorrectionActivity.getMohuList(task.activity).get(task.index).setCorrectedPictureUrl(task.entity.getUploadImgPath());
        }

        LineCorrectionActivity.submitCorrect(task.activity, task.index, task.hasWrongMarks, task.list);
    }

    @Override
    public void onFailure(ResponseResult result) {
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Failed");
        // Unlike the success path, failure does not call submitCorrect. It only reports the
        // failure, removes the local file and dismisses loading.
        ToastUtils.showToast(LineCorrectionActivity.getContext(task.activity), task.activity.getString(R.string.loading_failed));

        if (new File(task.entity.getFilePath()).exists()) {
            MediaFileUtils.deleteFileQuietly(new File(task.entity.getFilePath()));
        }
        task.activity.dismissLoading();
    }

    private final HomeworkUploadTask task;

    HomeworkUploadCallback(HomeworkUploadTask task) {
        this.task = task;
    }
}
