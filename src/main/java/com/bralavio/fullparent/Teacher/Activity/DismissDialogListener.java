/*
 * Handles the cancel button of the delete prompt that WrongResultClickListener builds. It only
 * closes the activity's stored dialog when that dialog exists and is showing, and it leaves the
 * wrong question in place.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener{
    DismissDialogListener(WrongResultClickListener listener){

        this.listener=listener;
    }

    final WrongResultClickListener listener;

    @Override
    public void onClick(View v) {
        if(TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity)!=null&&TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity).isShowing()){
            TeacherCheckWrongActivity.getLoadingDialog(listener.adapter.activity).dismiss();
        }
    }
}
