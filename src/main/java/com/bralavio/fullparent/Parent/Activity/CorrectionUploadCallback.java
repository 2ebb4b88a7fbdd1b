package com.bralavio.fullparent.Parent.Activity;

import android.text.TextUtils;

import app.model.ResponseResult;

import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.OssUploader;

import java.io.File;

/**
 * The local file at the entity's file path is deleted on success and on failure alike.
 */
class CorrectionUploadCallback implements OssUploader.UploadCallback {

    final UploadTask this$0;

    CorrectionUploadCallback(UploadTask uploadTask) {
        this.this$0 = uploadTask;
    }

    @Override
    public void onSuccess(ResponseResult result) {
        MediaFileUtils.deleteFileQuietly(new File(this.this$0.entity.getFilePath()));
        // With a non-empty upload path, entry index in both the submit list and the homework list
        // gets the uploaded picture. Submission starts either way.
        if (!TextUtils.isEmpty(this.this$0.entity.getUploadImgPath())) {
            ((SubmitAnswerData) this.this$0.activity.submitList.get(this.this$0
                    .index)).setHomeworkPictureEditPath(
                    this.this$0.entity.getUploadImgPath());
            ((ZuoyeMohuData) this.this$0.activity.homeworkList.get(this.this$0
                    .index)).setCorrectedPictureUrl(
                    this.this$0.entity.getUploadImgPath());
        }
        this.this$0.activity.submitCorrect(this.this$0.index, this.this$0
                .reload);
    }

    @Override
    public void onFailure(ResponseResult result) {
        MediaFileUtils.deleteFileQuietly(new File(this.this$0.entity.getFilePath()));
        // Failure only hides the loading view, and startSubmit is not called.
        this.this$0.activity.dismissLoading();
    }
}
