/*
 * OK handler for the dialog built by ShowConfirmDialogListener: it passes that listener's
 * composition data and position to the activity's invokeCollectComposition.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
    final ShowConfirmDialogListener listener;

    @Override
    public void onClick(final View v) {
        TeacherSelectCompositionImageActivity.invokeCollectComposition(listener.adapter.activity, listener.data, listener.position);
    }

    ConfirmOkListener(final ShowConfirmDialogListener listener) {
        super();
        this.listener = listener;
    }
}
