package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

/**
 * OK button of the delete-confirmation dialog. It deletes the image data and position captured by
 * the image's click listener.
 */
class TeacherSelectCompositionImageActivity$ImagePreviewAdapter$CompositionImageClickListener$ShowDeleteDialogListener$DeleteOkListener implements View.OnClickListener {
    final TeacherSelectCompositionImageActivity$ImagePreviewAdapter$CompositionImageClickListener$ShowDeleteDialogListener dialogListener;

    @Override
    public void onClick(final View view) {
        TeacherSelectCompositionImageActivity.ImagePreviewAdapter.invokeDeletePicture(this.dialogListener.clickListener.adapter, this.dialogListener.clickListener.data, this.dialogListener.clickListener.position);
    }

    TeacherSelectCompositionImageActivity$ImagePreviewAdapter$CompositionImageClickListener$ShowDeleteDialogListener$DeleteOkListener(final TeacherSelectCompositionImageActivity$ImagePreviewAdapter$CompositionImageClickListener$ShowDeleteDialogListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }
}
