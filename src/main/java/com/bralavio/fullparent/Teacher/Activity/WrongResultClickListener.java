/*
 * Handles a tap on one wrong-question item by replacing the activity's stored dialog with a delete
 * confirmation. Any stored dialog that is still showing is dismissed first. A new simple dialog is
 * then built and saved through setLoadingDialog, with DismissDialogListener and
 * ConfirmDialogListener as its two click handlers.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.view.View;

import com.bralavio.fullparent.Teacher.Data.CheckWrongData;
import com.bralavio.fullparent.Utils.DialogHelper;

class WrongResultClickListener implements View.OnClickListener{
    WrongResultClickListener(TeacherCheckWrongActivity.CheckWrongAdapter adapter, CheckWrongData.wrongResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    /**
     * Both dialog listeners read this adapter and this result, so the confirm path removes this
     * item's question id.
     */
    final TeacherCheckWrongActivity.CheckWrongAdapter adapter;
    final CheckWrongData.wrongResult result;

    @Override
    public void onClick(View v) {
        if(TeacherCheckWrongActivity.getLoadingDialog(adapter.activity)!=null&&TeacherCheckWrongActivity.getLoadingDialog(adapter.activity).isShowing()){
            TeacherCheckWrongActivity.getLoadingDialog(adapter.activity).dismiss();
        }

        TeacherCheckWrongActivity.setLoadingDialog(adapter.activity,DialogHelper.createSimpleDialog(TeacherCheckWrongActivity.getContext(adapter.activity),adapter.activity.getString(R.string.delete_warning)
                ,adapter.activity.getString(R.string.cancel)
                , adapter.activity.getString(R.string.line_correction_activity_text_8)
                , new DismissDialogListener(this), new ConfirmDialogListener(this)));
        // The dialog is shown only when creation returned one and it is not already visible.
        if (TeacherCheckWrongActivity.getLoadingDialog(adapter.activity)!=null&&!TeacherCheckWrongActivity.getLoadingDialog(adapter.activity).isShowing()) {
            TeacherCheckWrongActivity.getLoadingDialog(adapter.activity).show();
        }
    }
}
