/*
 * Detail screen for one student join request, opened from the audit list with its AuditData passed
 * under "audit_data". It shows the student's name, avatar, school, grade and sex from that object.
 * doClick handles the accept and reject button ids: accept sends status 1 at once, reject asks for
 * confirmation and then sends status 2. Both use the same bindLibAudit request as the list screen
 * and close this screen on success; the list's onResume reload then drops the handled row.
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
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class MasterAuditStudentActivity extends BaseActivity {

    private Context context;
    private AuditData audit;

    private String tag = "MasterAuditStudentActivity";

    private TextView nameView;
    private TextView gradeView;
    private TextView schoolView;
    private RoundedImageView avatarView;
    private TextView sexView;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_audit_student);
        context = this;
        initViews();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.studentName);
        gradeView = (TextView) findViewById(R.id.gradeView);
        schoolView = (TextView) findViewById(R.id.schoolView);
        avatarView = (RoundedImageView) findViewById(R.id.studentImg);
        sexView = (TextView) findViewById(R.id.sexView);

        audit = (AuditData) getIntent().getSerializableExtra("audit_data");
        // Without the extra there is nothing to show or audit, so the screen closes; the return
        // keeps the code below from using a null audit.
        if (null == audit) {
            finish();
            return;
        }
        // Empty or null sex leaves the field blank; "1" shows R.string.man, and any other
        // non-empty value shows the other string.
        if (TextUtils.isEmpty(audit.getSex())) {
            sexView.setText("");
        } else {
            sexView.setText(getString(audit.getSex().equals("1") ? R.string.man : R.string.master_audit_student_activity_text));
        }
        nameView.setText(audit.getChildName());
        ImageLoader.load(context, audit.getImgUrl(), avatarView);
        schoolView.setText(audit.getSchool());
        gradeView.setText(audit.getGrade());

    }

    /**
     * Only the reject and accept ids do anything; any other view id is ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnReject:
                showRejectDialog();
                break;

            case R.id.btnAccept:
                auditStudent(1);

                break;
        }
    }

    private void showRejectDialog() {
        String tip = String.format(getString(R.string.maseter_refuse),  getString(R.string.master_audit_activity_tip));
        dialog = DialogHelper.createSimpleDialog(context, tip, getString(R.string.cancel), getString(R.string.line_correction_activity_text_8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The confirmation dialog is already dismissed and cleared here, so a failure
                // reply can put its own dialog in the field.
                auditStudent(2);
            }
        });
        if (null != dialog && !dialog.isShowing()) dialog.show();
    }

    /**
     * Sends this student's vipId with status as "type". On success the screen closes and the
     * server message is shown as a toast. On failure the screen stays open and the message appears
     * in a one-button dialog, so the user can try again.
     */
    private void auditStudent(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", audit.getVipId());
        map.put("type", status);
        ApiClient.getInstance().getApi().bindLibAudit(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            finish();
                            ToastUtils.showToast(context, result.getMsg());
                        } else {
                            dialog = DialogHelper.createNoCancelDialog(context, result.getMsg(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != dialog && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            if (null != dialog && !dialog.isShowing()) dialog.show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                    }
                });
    }
}
