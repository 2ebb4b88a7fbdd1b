/*
 * Click handler that closes the dialog shown by ShellImageResponseCallback. It dismisses the
 * activity's stored dialog only if one exists and is showing.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ShellImageCancelListener implements View.OnClickListener {
    final ShellImageResponseCallback callback;

    ShellImageCancelListener(ShellImageResponseCallback shellImageResponseCallback) {
        this.callback = shellImageResponseCallback;
    }

    @Override
    public void onClick(View view) {
        if (TeacherSelectShellImageActivity.getDialog(this.callback.activity) != null && TeacherSelectShellImageActivity.getDialog(this.callback.activity).isShowing()) {
            TeacherSelectShellImageActivity.getDialog(this.callback.activity).dismiss();
            // Clearing the stored reference after dismissing means later getDialog calls return
            // null until a new dialog is set.
            TeacherSelectShellImageActivity.setDialog(this.callback.activity, null);
        }
    }
}
