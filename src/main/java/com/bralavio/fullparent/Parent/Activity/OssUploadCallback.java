/*
 * Finishes one rect image upload. On success it marks the doodle page uploaded and copies every
 * selected mark from the current answer cache into the shared answers list. It also records the
 * uploaded URL as a wrong-picture entry on the page's submit data, unless an equal entry is
 * already there. Success and failure both end by advancing currentIndex and calling
 * checkAndUploadImage, so one failed image does not stop the rest.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.View.DoodleView;
import android.text.TextUtils;

import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.OssUploader;

import app.model.ResponseResult;

import log.Logger;

import java.io.File;
import java.util.List;

class OssUploadCallback implements OssUploader.UploadCallback {
    @Override
    public void onSuccess(ResponseResult result) {
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success");

        ((DoodleView) LineCorrectionActivity.getDoodlePages(task.activity).get(task.index)).onImageUploaded();
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success entity.getFilePath()=" + task.entity.getFilePath());

        // 合并批阅数据
        List<AnswerCacheData> currentAnswers = LineCorrectionActivity.getCurrentAnswerList(task.activity);
        for (AnswerCacheData data : currentAnswers) {
            for (AnswerCacheData.QuestionList q : data.getmQuestionList()) {
                // Builds one AnswerList per question, with a Spaces entry for each selected
                // JsonList. The space index comes from the enclosing QuestionJson. For example, a
                // question whose QuestionJson with index 1 holds one selected item yields one
                // space with index 1.
                SubmitAnswerData.AnswerList answer = new SubmitAnswerData.AnswerList();
                answer.setQuestionId(q.getQuestionId());
                for (AnswerCacheData.QuestionJson j : q.getmQuestionList()) {
                    for (AnswerCacheData.JsonList jl : j.getmJsonList()) {
                        if (jl.isSelect()) {
                            SubmitAnswerData.Spaces spaces = new SubmitAnswerData.Spaces();
                            spaces.setType(jl.getSelectType());
                            spaces.setIndex(j.getIndex());
                            answer.getSpaces().add(spaces);
                        }
                    }
                }
                // Questions with no selected marks are left out of answers.
                if (answer.getSpaces().size() > 0) {
                    task.answers.add(answer);
                }
            }

        }

        // An empty upload path adds no wrong-picture entry, but the index still advances below.
        if (!TextUtils.isEmpty(task.entity.getUploadImgPath())) {
            Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success entity.getUploadImgPath()=" + task.entity.getUploadImgPath());
            SubmitAnswerData.WrongPictureList wrongPictureItem = new SubmitAnswerData.WrongPictureList();
            wrongPictureItem.setImageUrl(task.entity.getUploadImgPath());
            wrongPictureItem.setParentId(task.parentId);
            wrongPictureItem.setMatch(task.match);
            wrongPictureItem.setSort(task.sort);
            Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success new wrongPictureItem="+wrongPictureItem);
            // Duplicates are found with WrongPictureList.equals against every entry already on
            // this page, so an equal entry is not added twice.
            boolean exist = false;
            for (SubmitAnswerData.WrongPictureList item : LineCorrectionActivity.getSubmitAnswerList(task.activity).get(task.index).getWrongPictureList()) {
                Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Success WrongPictureList item="+item);
                if (wrongPictureItem.equals(item)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                LineCorrectionActivity.getSubmitAnswerList(task.activity).get(task.index).getWrongPictureList().add(wrongPictureItem);
            }
        }

        LineCorrectionActivity.setCurrentIndex(task.activity, LineCorrectionActivity.getCurrentIndex(task.activity) + 1);
        task.activity.checkAndUploadImage(task.index, task.answers);
    }

    @Override
    public void onFailure(ResponseResult result) {
        Logger.log(LineCorrectionActivity.getTitleKey(task.activity), "onUploadFile Failed");

        // The local saved image is removed on failure. A file that no longer exists is skipped.
        if (new File(task.entity.getFilePath()).exists()) {
            MediaFileUtils.deleteFileQuietly(new File(task.entity.getFilePath()));
        }
        LineCorrectionActivity.setCurrentIndex(task.activity, LineCorrectionActivity.getCurrentIndex(task.activity) + 1);
        task.activity.checkAndUploadImage(task.index, task.answers);
    }

    /**
     * task supplies the page index, the shared answers list, and the parentId, match and sort for
     * the new entry.
     */
    private final OssUploadTask task;

    OssUploadCallback(OssUploadTask task) {
        this.task = task;
    }
}
