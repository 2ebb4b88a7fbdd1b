/*
 * Handles the end of one correction-image upload. On either outcome it quietly deletes the local
 * file at the entity's file path. On success, a non-empty uploaded image path is first written
 * into the activity's submitList and homeworkList at the task's index. submitCorrect then runs for
 * that index with the task's reload flag.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.text.TextUtils;

import app.model.ResponseResult;

import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.OssUploader;

import java.io.File;

class CorrectionUploadCallback implements OssUploader.UploadCallback {

    final UploadTask uploadTask;

    CorrectionUploadCallback(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onSuccess(ResponseResult result) {
        MediaFileUtils.deleteFileQuietly(new File(this.uploadTask.entity.getFilePath()));
        // With an empty upload path, both lists keep their old values, but submitCorrect still
        // runs.
        if (!TextUtils.isEmpty(this.uploadTask.entity.getUploadImgPath())) {
            this.uploadTask.activity.submitList.get(this.uploadTask
                    .index).setHomeworkPictureEditPath(
                    this.uploadTask.entity.getUploadImgPath());
            this.uploadTask.activity.homeworkList.get(this.uploadTask
                    .index).setCorrectedPictureUrl(
                    this.uploadTask.entity.getUploadImgPath());
        }
        this.uploadTask.activity.submitCorrect(this.uploadTask.index, this.uploadTask
                .reload);
    }

    @Override
    public void onFailure(ResponseResult result) {
        MediaFileUtils.deleteFileQuietly(new File(this.uploadTask.entity.getFilePath()));
        // Failure only hides the loading view, and submitCorrect is not called.
        this.uploadTask.activity.dismissLoading();
    }
}
