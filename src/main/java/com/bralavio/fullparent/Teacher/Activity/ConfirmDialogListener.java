/*
 * Handles the confirm button of the delete prompt that WrongResultClickListener builds. It closes
 * the activity's stored dialog if that dialog is showing, then asks the activity to remove the
 * question whose id is held in that listener's result.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener{
    ConfirmDialogListener(WrongResultClickListener listener) {

        this.listener = listener;
    }

    final WrongResultClickListener listener;

    @Override
    public void onClick(View v) {
        if(TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity)!=null&&TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity).isShowing()){
            TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity).dismiss();
        }
        TeacherCheckWrongActivity.invokeRemoveWrongQuestion(listener.adapter.activity,listener.result.getQuestionId());
    }
}
