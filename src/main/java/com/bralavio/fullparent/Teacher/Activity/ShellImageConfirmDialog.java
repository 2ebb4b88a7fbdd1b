/*
 * Click handler bound to one shell image item of the adapter. On click it builds a simple dialog
 * with the delete warning text, stores it as the activity's dialog and shows it. It keeps the
 * adapter, the item data and the position so that ShellImageRetryListener can call
 * deleteShellImage for that item. ShellImageDismissListener only closes the dialog.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.view.View;

import com.bralavio.fullparent.Teacher.Data.TeacherShellImageData;
import com.bralavio.fullparent.Utils.DialogHelper;

class ShellImageConfirmDialog implements View.OnClickListener {
    final TeacherSelectShellImageActivity.WrongQuestionAdapter adapter;
    final TeacherShellImageData data;
    final int position;

    ShellImageConfirmDialog(TeacherSelectShellImageActivity.WrongQuestionAdapter shellImageAdapter, TeacherShellImageData teacherShellImageData, int position) {
        this.adapter = shellImageAdapter;
        this.data = teacherShellImageData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog is stored on the activity before it is shown, so both button listeners reach
        // and dismiss this same instance through getDialog.
        TeacherSelectShellImageActivity.setDialog(this.adapter.activity, DialogHelper.createSimpleDialog(TeacherSelectShellImageActivity.WrongQuestionAdapter.getContext(this.adapter), this.adapter.activity.getString(R.string.delete_warning), this.adapter.activity.getString(R.string.study_report_fragment_share_dialog), this.adapter.activity.getString(R.string.no), new ShellImageRetryListener(this), new ShellImageDismissListener(this)));
        if (TeacherSelectShellImageActivity.getDialog(this.adapter.activity) != null) {
            TeacherSelectShellImageActivity.getDialog(this.adapter.activity).show();
        }
    }
}
