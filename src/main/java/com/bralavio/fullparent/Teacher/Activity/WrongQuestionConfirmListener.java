/*
 * Confirm listener for the delete warning dialog from WrongQuestionDeleteDialog. It first
 * dismisses the dialog held in the activity's loading-dialog slot. It then calls the adapter's
 * deleteQuestionBridge with the question id, the item's position and its current select flag.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class WrongQuestionConfirmListener implements View.OnClickListener {
    final WrongQuestionDeleteDialog dialog;

    WrongQuestionConfirmListener(WrongQuestionDeleteDialog wrongQuestionDeleteDialog) {
        this.dialog = wrongQuestionDeleteDialog;
    }

    @Override
    public void onClick(View view) {
        if (TeacherSigleStudentWrongActivity.getLoadingDialog(this.dialog.adapter.activity) != null) {
            TeacherSigleStudentWrongActivity.getLoadingDialog(this.dialog.adapter.activity).dismiss();
        }
        TeacherSigleStudentWrongActivity.WrongQuestionAdapter.deleteQuestionBridge(this.dialog.adapter, this.dialog.data.getRecommdData().getQuestionId(), this.dialog.position, this.dialog.data.isSelect());
    }
}
