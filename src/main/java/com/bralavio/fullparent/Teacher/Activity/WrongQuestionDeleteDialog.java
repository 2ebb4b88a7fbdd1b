/*
 * Click handler bound to one wrong-question item. On click it builds a simple dialog with the
 * delete warning text, stores it in the activity's loading-dialog slot and shows it. It keeps the
 * adapter, item data and position so the confirm listener deletes that exact question. The cancel
 * listener only closes the dialog.
 */
package com.bralavio.fullparent.Teacher.Activity;

import com.bralavio.fullparent.R;

import android.view.View;

import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Utils.DialogHelper;

class WrongQuestionDeleteDialog implements View.OnClickListener {
    final TeacherSigleStudentWrongActivity.WrongQuestionAdapter adapter;
    final PCuotiData data;
    final int position;

    WrongQuestionDeleteDialog(TeacherSigleStudentWrongActivity.WrongQuestionAdapter wrongQuestionAdapter, PCuotiData pCuotiData, int position) {
        this.adapter = wrongQuestionAdapter;
        this.data = pCuotiData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Storing the dialog on the activity before showing it lets both button listeners find and
        // dismiss this same instance.
        TeacherSigleStudentWrongActivity.setLoadingDialog(this.adapter.activity, DialogHelper.createSimpleDialog(TeacherSigleStudentWrongActivity.getActivityContext(this.adapter.activity), this.adapter.activity.getString(R.string.delete_warning), this.adapter.activity.getString(R.string.study_report_fragment_share_dialog), this.adapter.activity.getString(R.string.no), new WrongQuestionConfirmListener(this), new WrongQuestionCancelListener(this)));
        if (TeacherSigleStudentWrongActivity.getLoadingDialog(this.adapter.activity) != null) {
            TeacherSigleStudentWrongActivity.getLoadingDialog(this.adapter.activity).show();
        }
    }
}
