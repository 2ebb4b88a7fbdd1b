/*
 * Handles the confirm button of the delete-confirmation dialog: it dismisses the activity's
 * dialog, then asks the adapter to delete the question held by the originating delete listener.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(View v) {
        PrintWrongQuestionOfKnowdgeActivity activity = this.deleteListener.adapter.activity;

        if (PrintWrongQuestionOfKnowdgeActivity.getDialog(activity) != null) {
            PrintWrongQuestionOfKnowdgeActivity.getDialog(activity).dismiss();
        }

        // The id, row position and selection flag all come from the DeleteClickListener that
        // opened this dialog, so they describe the row as it was when that listener was created.
        String questionId = this.deleteListener.question.getRecommdData().getQuestionId();
        this.deleteListener.adapter.deleteQuestion(questionId, this.deleteListener.position, this.deleteListener.question.isSelect());
    }
}
