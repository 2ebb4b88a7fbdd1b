/*
 * Opens a confirmation dialog when a wrong-question row's delete control is tapped. It keeps the
 * adapter, the question and its row position, and passes itself to the confirm and cancel
 * listeners, which read those fields back to dismiss the dialog and, on confirm, delete the
 * question.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Utils.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final PrintWrongQuestionOfKnowdgeActivity.WrongQuestionAdapter adapter;
    final PCuotiData question;
    final int position;

    DeleteClickListener(PrintWrongQuestionOfKnowdgeActivity.WrongQuestionAdapter adapter, PCuotiData question, int position) {
        this.adapter = adapter;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PrintWrongQuestionOfKnowdgeActivity activity = this.adapter.activity;

            // Each tap builds a new dialog and stores it on the activity, replacing any earlier
            // reference, so the confirm and cancel listeners dismiss this dialog.
            PrintWrongQuestionOfKnowdgeActivity.setDialog(activity, DialogHelper.createSimpleDialog(PrintWrongQuestionOfKnowdgeActivity.getContext(activity), activity.getString(R.string.tip_text), activity.getString(R.string.will_delete_select_sub), activity.getString(R.string.confirm), new ConfirmClickListener(this), new CancelClickListener(this)));
            if (PrintWrongQuestionOfKnowdgeActivity.getDialog(activity) != null) {
                PrintWrongQuestionOfKnowdgeActivity.getDialog(activity).show();
            }

    }
}
