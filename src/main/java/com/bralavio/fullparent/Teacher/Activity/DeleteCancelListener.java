/*
 * Cancel handler for the dialog built by ShowDeleteDialogListener. It reaches the activity through
 * the dialog listener's CompositionImageClickListener and its adapter, and dismisses the stored
 * dialog when one exists.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final ShowDeleteDialogListener dialogListener;

    @Override
    public void onClick(final View v) {
        if (TeacherSelectCompositionImageActivity.getLoadingDialog(this.dialogListener.clickListener.adapter.activity) != null) {
            TeacherSelectCompositionImageActivity.getLoadingDialog(this.dialogListener.clickListener.adapter.activity).dismiss();
        }
    }

    DeleteCancelListener(final ShowDeleteDialogListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }
}
