/*
 * Listener that ShellImageConfirmDialog attaches beside the retry listener. On click it dismisses
 * the activity's stored dialog if one is set, and it leaves the stored reference in place.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ShellImageDismissListener implements View.OnClickListener {
    final ShellImageConfirmDialog dialog;

    ShellImageDismissListener(ShellImageConfirmDialog shellImageConfirmDialog) {
        this.dialog = shellImageConfirmDialog;
    }

    @Override
    public void onClick(View view) {
        if (TeacherSelectShellImageActivity.getDialog(this.dialog.adapter.activity) != null) {
            TeacherSelectShellImageActivity.getDialog(this.dialog.adapter.activity).dismiss();
        }
    }
}
