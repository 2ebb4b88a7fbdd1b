/*
 * Listener that ShellImageConfirmDialog attaches to its delete warning dialog. On click it calls
 * deleteShellImage with the captured activity, item data and position, and it does not dismiss the
 * dialog itself.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ShellImageRetryListener implements View.OnClickListener {
    final ShellImageConfirmDialog dialog;

    ShellImageRetryListener(ShellImageConfirmDialog shellImageConfirmDialog) {
        this.dialog = shellImageConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        TeacherSelectShellImageActivity.deleteShellImage(this.dialog.adapter.activity, this.dialog.data, this.dialog.position);
    }
}
