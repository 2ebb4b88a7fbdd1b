/*
 * Listener attached by WrongQuestionDeleteDialog beside the confirm listener. On click it
 * dismisses the dialog held in the activity's loading-dialog slot, if set, and does nothing else.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class WrongQuestionCancelListener implements View.OnClickListener {
    final WrongQuestionDeleteDialog dialog;

    WrongQuestionCancelListener(WrongQuestionDeleteDialog wrongQuestionDeleteDialog) {
        this.dialog = wrongQuestionDeleteDialog;
    }

    @Override
    public void onClick(View view) {
        if (TeacherSigleStudentWrongActivity.getLoadingDialog(this.dialog.adapter.activity) != null) {
            TeacherSigleStudentWrongActivity.getLoadingDialog(this.dialog.adapter.activity).dismiss();
        }
    }
}
