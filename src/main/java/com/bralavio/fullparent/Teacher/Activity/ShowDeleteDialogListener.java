/*
 * Builds and shows the delete-image dialog opened from the image preview's "more" action.
 * DeleteOkListener and DeleteCancelListener receive this listener, and through its
 * CompositionImageClickListener they reach the adapter, image data and position. The dialog
 * replaces whatever the activity's loading-dialog slot held.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.view.View;

import com.bralavio.fullparent.Utils.DialogHelper;

class ShowDeleteDialogListener implements View.OnClickListener {
    final CompositionImageClickListener clickListener;

    @Override
    public void onClick(final View v) {
        // The context is taken from the activity's static getContext, unlike the composition
        // dialog, which asks the adapter.
        TeacherSelectCompositionImageActivity.setLoadingDialog(this.clickListener.adapter.activity,
                DialogHelper.createSimpleDialog(
                        TeacherSelectCompositionImageActivity.getContext(this.clickListener.adapter.activity),
                        this.clickListener.adapter.activity.getString(R.string.delete_image),
                        this.clickListener.adapter.activity.getString(R.string.study_report_fragment_share_dialog),
                        this.clickListener.adapter.activity.getString(R.string.no),
                        new DeleteOkListener(this),
                        new DeleteCancelListener(this)));
        if (TeacherSelectCompositionImageActivity.getLoadingDialog(this.clickListener.adapter.activity) != null) {
            TeacherSelectCompositionImageActivity.getLoadingDialog(this.clickListener.adapter.activity).show();
        }
    }

    ShowDeleteDialogListener(final CompositionImageClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }
}
