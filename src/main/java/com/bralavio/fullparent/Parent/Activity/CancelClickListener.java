/*
 * Handles the cancel button of the delete-confirmation dialog: it reaches the hosting activity
 * through the stored delete listener's adapter and dismisses that activity's dialog, leaving the
 * question in place.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;

    CancelClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        PrintWrongQuestionOfKnowdgeActivity activity = this.deleteListener.adapter.activity;

        if (PrintWrongQuestionOfKnowdgeActivity.getDialog(activity) != null) {
            PrintWrongQuestionOfKnowdgeActivity.getDialog(activity).dismiss();
        }
    }
}
