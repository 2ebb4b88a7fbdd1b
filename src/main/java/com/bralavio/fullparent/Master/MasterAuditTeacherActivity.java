/*
 * Shows one teacher's audit record, taken from the launching intent, and lets the user approve or
 * reject it. onCreate inflates the layout and calls bindViews, which reads the AuditData extra,
 * closes the screen if it is missing, and fills in the avatar, name, phone and badge backgrounds.
 * doClick either posts type 1 straight away or first shows a confirmation dialog that posts type
 * 2. requestAudit sends the teacher id and type with the stored token. On a "success" status it
 * finishes the screen; otherwise it shows the server message in a dialog.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.AuditData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class MasterAuditTeacherActivity extends BaseActivity {

    /**
     * Assigned in onCreate before bindViews runs, because ImageLoader and every dialog here are
     * given this context.
     */
    private Context context;

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView subjectBadgeOne;
    private TextView subjectBadgeTwo;
    private TextView subjectBadgeThree;
    private TextView typeBadgeFour;
    private TextView typeBadgeTwo;
    private TextView typeBadgeThree;

    /**
     * Holds whichever dialog was opened last, either the rejection confirm or the error message;
     * each new dialog overwrites it.
     */
    private Dialog currentDialog;
    /**
     * Stays null until bindViews reads the intent extra, and requestAudit reads its teacher id
     * from it.
     */
    private AuditData auditData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_audit);

        context = this;

        bindViews();
    }

    //老师审核
    private void requestAudit(int auditstatus) {

        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", auditData.getTeacherId());
        map.put("type", auditstatus);

        // The token goes as its own argument while the map becomes a JSON body; compose applies
        // ApiClient's scheduler setup before subscribing.
        ApiClient.getInstance().getService().auditTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        // Only the exact status "success" counts; any other value, including null,
                        // takes the error-dialog branch.
                        if ("success".equals(responseResult.getStatus())) {

                            // The toast still uses the activity context after finish is called.
                            MasterAuditTeacherActivity.this.finish();
                            ToastUtils.showToast(context, responseResult.getMsg());
                        } else {

                            // The button only dismisses, so the screen stays open and the user can
                            // try again.
                            currentDialog = DialogHelper.createNoCancelDialog(context, responseResult.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (currentDialog != null && currentDialog.isShowing()) {

                                        currentDialog.dismiss();
                                    }
                                }
                            });

                            if (currentDialog != null && !currentDialog.isShowing()) {

                                currentDialog.show();
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Failures go to ErrorConsumer's own handling; no dialog is shown and the
                        // screen is not finished.
                        super.onError(throwable);
                    }
                });
    }

    private void bindViews() {

        avatarView = (RoundedImageView) findViewById(R.id.master_audit_portrait);
        subjectBadgeOne = (TextView) findViewById(R.id.master_audit_badge_one);
        subjectBadgeTwo = (TextView) findViewById(R.id.master_audit_badge_two);
        subjectBadgeThree = (TextView) findViewById(R.id.master_audit_badge_three);
        typeBadgeFour = (TextView) findViewById(R.id.master_audit_teacher_four);
        typeBadgeTwo = (TextView) findViewById(R.id.master_audit_teacher_two);
        typeBadgeThree = (TextView) findViewById(R.id.master_audit_teacher_three);
        nameView = (TextView) findViewById(R.id.master_audit_name);
        phoneView = (TextView) findViewById(R.id.master_audit_phone);

        // The key "audit_data" must match the one used by whoever starts this screen.
        auditData = (AuditData) getIntent().getSerializableExtra("audit_data");

        // The return skips the field filling below, which would otherwise dereference a null
        // record.
        if (auditData == null) {
            finish();
            return;
        }

        // A null or empty URL falls back to the default avatar.
        if (TextUtils.isEmpty(auditData.getImgUrl())) {

            avatarView.setImageResource(R.drawable.nim_default_avatar);
        } else {

            ImageLoader.loadImage(context, auditData.getImgUrl(), avatarView); //图片
        }

        nameView.setText(auditData.getName()); //姓名
        phoneView.setText(auditData.getPhone()); //电话号码

        // Subjects match by substring against localized strings, so a subject containing both the
        // Chinese and English item strings sets badges two and three; unmatched badges keep their
        // layout background.
        if (auditData.getSubject().contains(getString(R.string.nim_teach_item_embedded))) {
            subjectBadgeOne.setBackgroundResource(R.drawable.icon_Math);
        }

        if (auditData.getSubject().contains(getString(R.string.nim_teach_item_Chinese))) {
            subjectBadgeTwo.setBackgroundResource(R.drawable.icon_Chinese);
        }

        if (auditData.getSubject().contains(getString(R.string.nim_teach_item_English))) {
            subjectBadgeThree.setBackgroundResource(R.drawable.icon_English);
        }

        // Each of "4", "3" and "2" is checked on its own, so several type badges can be set at
        // once.
        if (auditData.getTeacherTypeList().contains("4")) {
            typeBadgeFour.setBackgroundResource(R.drawable.icon_Math);
        }

        if (auditData.getTeacherTypeList().contains("3")) {
            typeBadgeThree.setBackgroundResource(R.drawable.icon_Math);
        }

        if (auditData.getTeacherTypeList().contains("2")) {
            typeBadgeTwo.setBackgroundResource(R.drawable.icon_Math);

        }

    }

    private void showConfirmDialog() {

        String confirmTitle = String.format(getString(R.string.clock_in_dialog_confirm_title), getString(R.string.clock_in_confirm));

        Dialog dialog = DialogHelper.createSimpleDialog(context, confirmTitle,
                getString(R.string.cancel), getString(R.string.confirm),  //确认不通过-取消or确认
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and clears the field.
                        if (currentDialog != null && currentDialog.isShowing()) {

                            currentDialog.dismiss();
                            currentDialog = null;
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The confirm dialog is closed and cleared before the request, so a later
                        // error dialog can take over the field.
                        if (currentDialog != null && currentDialog.isShowing()) {

                            currentDialog.dismiss();
                            currentDialog = null;
                        }

                        requestAudit(2);
                    }
                });

        // Stored in the field so the button listeners, which run later, can reach and dismiss this
        // dialog.
        currentDialog = dialog;

        if (currentDialog != null && !currentDialog.isShowing()) {

            currentDialog.show();
        }
    }

    /**
     * Only the pass and no-pass ids do anything; any other view id falls through the switch
     * unhandled.
     */
    public void doClick(View view) {

        switch (view.getId()) {

            // Approval posts at once with no confirmation step.
            case R.id.master_audit_pass: //通过

                requestAudit(1);
                break;

            // Rejection goes through the confirmation dialog before anything is sent.
            case R.id.master_no_pass: //未通过
                showConfirmDialog();
                break;

        }
    }
}
