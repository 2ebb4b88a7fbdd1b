package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

/**
 * Confirm button of the delete dialog. It deletes the image for the captured data and position.
 */
class ShellImageRetryListener implements View.OnClickListener {
    final ShellImageConfirmDialog dialog;

    ShellImageRetryListener(ShellImageConfirmDialog shellImageConfirmDialog) {
        this.dialog = shellImageConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        ShellImageConfirmDialog shellImageConfirmDialog = this.dialog;
        TeacherSelectShellImageActivity.deleteShellImage(shellImageConfirmDialog.adapter.activity, shellImageConfirmDialog.data, shellImageConfirmDialog.position);
    }
}
