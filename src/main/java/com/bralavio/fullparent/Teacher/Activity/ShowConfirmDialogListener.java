/*
 * Opens a confirmation dialog for one composition in CompositionAdapter, built by DialogHelper
 * with ConfirmOkListener and ConfirmCancelListener. Those two listeners read this listener's
 * adapter, data and position. The dialog is stored in the activity's loading-dialog slot,
 * replacing what was there, so the cancel handler later dismisses this same dialog.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.view.View;

import com.bralavio.fullparent.Teacher.Data.TeacherShellCompositionData;
import com.bralavio.fullparent.Utils.DialogHelper;

class ShowConfirmDialogListener implements View.OnClickListener {
    final TeacherSelectCompositionImageActivity.CompositionAdapter adapter;
    final TeacherShellCompositionData data;
    final int position;

    @Override
    public void onClick(final View v) {
        // The context comes from CompositionAdapter.getContext, while the strings come from the
        // adapter's activity.
        TeacherSelectCompositionImageActivity.setLoadingDialog(this.adapter.activity,
                DialogHelper.createSimpleDialog(
                        TeacherSelectCompositionImageActivity.CompositionAdapter.getContext(this.adapter),
                        this.adapter.activity.getString(R.string.delete_composition),
                        this.adapter.activity.getString(R.string.study_report_fragment_share_dialog),
                        this.adapter.activity.getString(R.string.no),
                        new ConfirmOkListener(this),
                        new ConfirmCancelListener(this)));
        // The dialog is shown only if createSimpleDialog returned one; a null result leaves
        // nothing on screen.
        if (TeacherSelectCompositionImageActivity.getLoadingDialog(this.adapter.activity) != null) {
            TeacherSelectCompositionImageActivity.getLoadingDialog(this.adapter.activity).show();
        }
    }

    ShowConfirmDialogListener(final TeacherSelectCompositionImageActivity.CompositionAdapter adapter, final TeacherShellCompositionData data, final int position) {
        super();
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }
}
