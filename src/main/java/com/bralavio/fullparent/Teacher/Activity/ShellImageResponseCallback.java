/*
 * Handles the server response for one shell image item, keeping the activity, item data and list
 * position for the buttons of the dialog it opens. On a "success" status it reads the "img" string
 * from the response data and builds an image confirm dialog for it. It stores that dialog on the
 * activity and shows it, wiring confirm to upload that URL and cancel to close it. Any other
 * status shows the response message as a toast.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import com.bralavio.fullparent.Teacher.Data.TeacherShellImageData;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

class ShellImageResponseCallback implements ResponseConsumer<ResponseResult> {
    final TeacherSelectShellImageActivity activity;
    final TeacherShellImageData data;
    final int position;

    ShellImageResponseCallback(TeacherSelectShellImageActivity activity, TeacherShellImageData data, int position) {
        this.activity = activity;
        this.data = data;
        this.position = position;
    }

    @Override
    public void consume(ResponseResult responseResult) throws Exception {
        if ("success".equals(responseResult.getStatus())) {
            String imgUrl = responseResult.getData().get("img").getAsString();
            TeacherSelectShellImageActivity.setDialog(this.activity, DialogHelper.createImageConfirmDialog(TeacherSelectShellImageActivity.getContext(this.activity), imgUrl, this.activity.getString(R.string.shell_image_response_callback_text), this.activity.getString(R.string.study_report_fragment_share_dialog), this.activity.getString(R.string.no), new ShellImageConfirmListener(this, imgUrl), new ShellImageCancelListener(this)));
            if (TeacherSelectShellImageActivity.getDialog(this.activity) != null) {
                TeacherSelectShellImageActivity.getDialog(this.activity).show();
            }
        } else {
            ToastUtils.showToast(TeacherSelectShellImageActivity.getContext(this.activity), responseResult.getMsg());
        }
        // The loading indicator is dismissed on both branches, after the dialog or toast has been
        // set up.
        this.activity.dismissLoading();
    }
}
