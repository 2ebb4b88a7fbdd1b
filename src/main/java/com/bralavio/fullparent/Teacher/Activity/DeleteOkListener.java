package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

/**
 * OK button of the delete-confirmation dialog. It deletes the image data and position captured by
 * the image's click listener.
 */
class DeleteOkListener implements View.OnClickListener {
    final ShowDeleteDialogListener dialogListener;

    @Override
    public void onClick(final View view) {
        TeacherSelectCompositionImageActivity.ImagePreviewAdapter.invokeDeletePicture(this.dialogListener.clickListener.adapter, this.dialogListener.clickListener.data, this.dialogListener.clickListener.position);
    }

    DeleteOkListener(final ShowDeleteDialogListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }
}
