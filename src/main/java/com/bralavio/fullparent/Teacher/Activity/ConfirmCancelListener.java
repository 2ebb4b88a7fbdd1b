/*
 * Cancel handler for the dialog built by ShowConfirmDialogListener: it dismisses the dialog the
 * activity currently holds, and does nothing when none is stored.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
    final ShowConfirmDialogListener listener;

    @Override
    public void onClick(final View v) {
        if (TeacherSelectCompositionImageActivity.getLoadingDialog(listener.adapter.activity) != null) {
            TeacherSelectCompositionImageActivity.getLoadingDialog(listener.adapter.activity).dismiss();
        }
    }

    ConfirmCancelListener(final ShowConfirmDialogListener listener) {
        super();
        this.listener = listener;
    }
}
