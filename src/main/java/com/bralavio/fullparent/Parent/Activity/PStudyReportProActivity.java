/*
 * Shows a child's study report in one of two fragments chosen by the intent's type, lets the user
 * open the history screen or leave, and adds share points when the screen resumes after a share.
 * onCreate reads the intent and the saved id, builds or reuses the report fragments, wires the
 * buttons, then shows one fragment and records it in currentTab. currentTab then drives the
 * history extras, the points request and the dialog text. The public static pendingShare flag
 * gates addShareIntegral in onResume, and that request clears it whether it succeeds or fails. A
 * successful result opens a full-screen dialog that dims this window and closes itself after two
 * seconds.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;
import app.report2.SubjectReportFragment;
import app.report2.PWeeklyReportFragment;
import app.report2.YueBaoFragment;

public class PStudyReportProActivity extends BaseActivity {
    private TextView historyButton;
    private ImageView backButton;
    private FrameLayout container;
    private Context context;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private SubjectReportFragment semesterFragment;//成绩档案
    private PWeeklyReportFragment weeklyFragment;//周成长
    private YueBaoFragment monthlyFragment;//月报告
    private String vipId;
    private String reportType; //报告类型
    private PChildInfo childInfo;//学生信息
    private String logTag = "PStudyReportProActivity";
    /**
     * Holds one of the three type constants below; in this class only showWeeklyReport and
     * showSemesterReport assign it, and it is sent as select_type to the history screen and as
     * type in the points request.
     */
    private int currentTab; //报告类型 1 周成长,2 月报, 3 成绩档案
    private final int typeWeekly = 1;
    private final int typeMonthly = 2;
    private final int typeSemester = 3;
    /**
     * Static, so its value outlives this instance; every onCreate resets it to the overall-subject
     * string, and it is sent with both the history and the points requests.
     */
    public static String subjectName = "";
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_study_report_pro);
        context = this;
        // Order matters: the intent data and vipId must be loaded before initViews passes them to
        // the fragments, and the views must exist before listeners are bound and a report is
        // shown.
        loadIntentData();
        initViews();
        bindClickListeners();
        showReportByType();
    }

    private void loadIntentData() {
        // Get report type from intent
        reportType = getIntent().getType();
        // A missing type falls back to the weekly notice, which showReportByType handles like any
        // type other than the semester one.
        if (TextUtils.isEmpty(reportType)) {
            reportType = "WEEKLY_GROWTH_REPORT_NOTICE";
        }
        
        // Get child info
        childInfo = (PChildInfo) getIntent().getSerializableExtra("current_child");

        // Fall back to the saved vipId
        if (TextUtils.isEmpty(vipId)) {
            // vipId has not been assigned before this point, so it is always taken from UserPrefs.
            vipId = UserPrefs.getVipId();
        }
        
        subjectName = getString(R.string.subject_overall);
    }

    private void initViews() {
        container = findViewById(R.id.container);
        backButton = findViewById(R.id.btn_back);
        historyButton = findViewById(R.id.btn_history);
        titleView = findViewById(org.litepal.R.id.title);

        fragmentManager = getSupportFragmentManager();
        // Reuses a fragment the manager restored under the same tag, so a recreated activity does
        // not add a second copy; the monthly fragment is always created new.
        semesterFragment = (SubjectReportFragment) fragmentManager.findFragmentByTag("semester");
        if (semesterFragment == null) {
            semesterFragment = new SubjectReportFragment();
        }
        weeklyFragment = (PWeeklyReportFragment) fragmentManager.findFragmentByTag("weekly");
        if (weeklyFragment == null) {
            weeklyFragment = new PWeeklyReportFragment();
        }
        monthlyFragment = new YueBaoFragment();

        // The fragments get their ids here, before any of them is attached, so this must run after
        // loadIntentData.
        semesterFragment.setVipId(vipId);
        weeklyFragment.setChildInfo(childInfo, vipId);
        monthlyFragment.setChildInfo(vipId, childInfo);
    }

    private void bindClickListeners() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PStudyHistoryDtActivity.class);
                intent.putExtra("vipId", vipId);
                intent.putExtra("select_type", currentTab);
                intent.putExtra("subject", subjectName);
                startActivity(intent);
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    private void showReportByType() {
        // Only the exact semester notice type shows the semester report; every other type,
        // including the default, shows the weekly report.
        if ("SEMESTER_GROWTH_REPORT_NOTICE".equals(reportType)) {
            titleView.setText(getString(R.string.learn_part));
            showSemesterReport();
        } else {
            titleView.setText(getString(R.string.learngrow_part));
            showWeeklyReport();
        }
    }
    
    private void showWeeklyReport() {
        // Flushes earlier commits so that isAdded() below is accurate and the fragment is not
        // added twice; this step is skipped once the state has been saved.
        if(!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
        transaction = fragmentManager.beginTransaction();
        if(!weeklyFragment.isAdded()) {
            transaction.add(R.id.container,weeklyFragment,"weekly");
        }
        // All three fragments share one container and are switched with show and hide, not
        // replace, so the hidden fragments keep their views and state.
        transaction.show(weeklyFragment);
        transaction.hide(semesterFragment);
        transaction.hide(monthlyFragment);
        transaction.commit();

        currentTab = typeWeekly; //1 周成长
    }
    
    private void showSemesterReport() {
        if(!fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
        transaction = fragmentManager.beginTransaction();
        if(!semesterFragment.isAdded()) {
            transaction.add(R.id.container,semesterFragment,"semester");
        }
        transaction.hide(weeklyFragment);
        transaction.show(semesterFragment);
        transaction.hide(monthlyFragment);
        transaction.commit();
        
        currentTab = typeSemester; //3 成绩档案
    }

    // 加完积分 showShareDialog
    private Dialog shareDialog;
    /**
     * Posts vipId, subject and currentTab as JSON with the saved token. pendingShare is cleared on
     * both outcomes, so onResume does not send the request again. A success status with a message
     * opens the dialog; any other status with a message shows a toast; an empty message shows
     * nothing.
     */
    private void addShareIntegral() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("subject", subjectName);
        map.put("type", currentTab);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BaseActivity.gson.toJson(map));
        ApiClient.getInstance().getService().addShareIntegral(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.getTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        Logger.info("STUDY_REPORT", "shareMsgAddIntegral data=" + data);
                        pendingShare = false;
                        if ("success".equals(data.getStatus()) && !TextUtils.isEmpty(data.getMsg())) {
                            // showShareDialog has already shown the dialog; storing it in
                            // shareDialog lets the delayed dismiss and onDestroy reach it.
                            shareDialog = showShareDialog();
                            shareDialog.show();
                        } else if (!TextUtils.isEmpty(data.getMsg())) {
                            ToastUtils.showToast(context,data.getMsg() + "");
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info("STUDY_REPORT", "shareMsgAddIntegral throwable=" + throwable);
                        ToastUtils.showToast(context,getString(R.string.server_error));
                        pendingShare = false;
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity is destroyed, for example one
        // still inside its two-second auto-close.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    public static boolean pendingShare = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the points request only for the weekly or monthly tab; on the semester tab the
        // flag stays set.
        if (pendingShare && (currentTab == typeWeekly || currentTab == typeMonthly)) { //周报及月报分享添加积分
            addShareIntegral();

        }
    }

    /**
     * Builds, shows and returns the success dialog: it is shown first, then stretched to full
     * screen in both directions and given the custom layout in place of the default content.
     */
    public Dialog showShareDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_success, null);
        alertDialog.setContentView(view);

        TextView title = view.findViewById(R.id.dialog_title);
        TextView message = view.findViewById(R.id.dialog_message);
        title.setText(getString(R.string.share_success));
        // The message is set only for the weekly and monthly tabs; any other tab keeps the
        // layout's default text.
        if (currentTab == typeWeekly) {
            message.setText(String.format(getString(R.string.share_success_weekly_core), 3));
        } else if (currentTab == typeMonthly) {
            message.setText(String.format(getString(R.string.share_success_monthly_core), 5));
        }

        Window activityWindow = this.getWindow();
        WindowManager.LayoutParams params = activityWindow.getAttributes();
        // Dims this activity's window to 0.2 alpha while the dialog is up; the dismiss listener
        // restores 1.0 however the dialog closes, whether by timer, by the user or from onDestroy.
        params.alpha = 0.2f;
        activityWindow.setAttributes(params);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Window activityWindow = getWindow();
                WindowManager.LayoutParams params = activityWindow.getAttributes();
                params.alpha = 1f;
                activityWindow.setAttributes(params);
            }
        });
        // Closes the dialog after 2000 ms through the shareDialog field, which addShareIntegral
        // assigns as soon as this method returns, well before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }

            }
        }, 2000);

        return alertDialog;
    }
}
