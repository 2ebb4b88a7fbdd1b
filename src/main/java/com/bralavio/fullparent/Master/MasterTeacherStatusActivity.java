/*
 * Shows the outcome of a master teacher audit from a MasterCheckStatusData passed as the
 * "status_data" extra. Status 2 shows the submitted-and-waiting title, icon and action text, with
 * the failure reason hidden. Status 3 shows the failure icon, title, action text and the reason.
 * The action text reopens MasterTeacherInfoActivity: read-only for status 2, editable for any
 * other status.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterCheckStatusData;
import com.bralavio.fullparent.R;

import log.Logger;

public class MasterTeacherStatusActivity extends BaseActivity {


    private TextView statusTitle;
    private ImageView statusIcon;
    private TextView reasonLabel;
    private TextView reasonText;
    private TextView actionText;
    /**
     * Read once in readStatusData and shown only for status 3.
     */
    private String auditFailureReason;
    private MasterCheckStatusData statusData;
    private LinearLayout reasonLayout;
    private String logTag = "MasterTeacherStatusActivity";

    private Context context;

    // 读取状态数据
    private void readStatusData() {
        // readStatusData must run before initViews and bindActionClick, since both read
        // statusData.
        statusData = (MasterCheckStatusData) getIntent().getSerializableExtra("status_data");
        auditFailureReason = statusData.getAuditFailureReason();
    }

    // 初始化控件
    private void initViews() {


        statusTitle = (TextView) findViewById(R.id.status_title);
        reasonLabel = (TextView) findViewById(R.id.fail_reason_label);
        reasonText = (TextView) findViewById(R.id.fail_reason_text);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        reasonLayout = (LinearLayout) findViewById(R.id.fail_reason_layout);
        actionText = (TextView) findViewById(R.id.status_action_text);
        Logger.log(logTag, "status_data=" + statusData);
        if (statusData != null) {
            // Statuses other than 2 and 3 change nothing, leaving the layout's default texts and
            // icon.
            if (statusData.getStatus() == 2) {
                reasonLabel.setVisibility(View.GONE);
                reasonText.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.GONE);
                actionText.setText(getString(R.string.wait_audit));
                // The curator name is inserted into the formatted title string for both the
                // waiting and failed titles.
                statusTitle.setText(String.format(getString(R.string.audit_already_submit), statusData.getCuratorName()));
                statusIcon.setImageResource(R.mipmap.icon_approv_sumit);
            } else if (statusData.getStatus() == 3) {
                reasonLabel.setVisibility(View.VISIBLE);
                reasonText.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.VISIBLE);
                reasonText.setText(auditFailureReason);
                actionText.setText(getString(R.string.edit_approv));
                statusIcon.setImageResource(R.mipmap.icon_approv_fail);
                statusTitle.setText(String.format(getString(R.string.audit_fail), statusData.getCuratorName()));

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mteacher_status);
        context = this;
        readStatusData();
        initViews();
        bindActionClick();

    }

    private void bindActionClick() {
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waiting (2) passes teacher_status 2 so the form opens read-only. Every other
                // status, including failed (3), passes 1 so the form opens editable. Both forward
                // the phone from the status data.
                if (statusData.getStatus() == 2) {
                    Intent successIntent = new Intent(context, MasterTeacherInfoActivity.class);
                    successIntent.putExtra("teacher_status", 2);
                    successIntent.putExtra("teacher_phone", statusData.getPhone());
                    startActivity(successIntent);
                } else {
                    Intent editIntent = new Intent(context, MasterTeacherInfoActivity.class);
                    editIntent.putExtra("teacher_status", 1);
                    editIntent.putExtra("teacher_phone", statusData.getPhone());
                    startActivity(editIntent);
                }
            }
        });
    }
}
