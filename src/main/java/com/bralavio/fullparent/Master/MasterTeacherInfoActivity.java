/*
 * Shows the master teacher's curator name and school (lib) for audit, and lets the user edit them
 * when allowed. onCreate reads the status and phone extras, binds the views, and sets editability
 * from the status. It then wires the clicks and asks the server for the current audit info, which
 * fills teacherData and the two text rows. Tapping a row opens an input screen keyed by request
 * code 211 (name) or 212 (school), and onActivityResult writes the returned value into both the
 * row text and teacherData. Submitting validates teacherData and posts the name and school id; on
 * success this screen closes and the status screen opens in the waiting state.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.MasterCheckStatusData;
import com.bralavio.fullparent.Master.Data.MasterTeacherData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class MasterTeacherInfoActivity extends BaseActivity {


    private TextView curatorNameView;
    private TextView libNameView;
    private RelativeLayout curatorLayout;
    private RelativeLayout libLayout;
    private ImageView curatorArrow;
    private ImageView libArrow;
    private Button submitButton;
    private LinearLayout containerLayout;

    private String logTag = "MasterTeacherInfoActivity";
    /**
     * Values that will be submitted. Created empty in initViews, replaced by the server copy in
     * loadAuditInfo, and updated field by field in onActivityResult, so whichever of these runs
     * last wins.
     */
    private MasterTeacherData teacherData;


    private Context context;
    /**
     * Status passed in by the launcher. Only 1 makes the form editable; a missing extra gives 0,
     * which is read-only.
     */
    private int teacherStatus;
    private String teacherPhone = "";

    // 启动信息设置界面（馆长姓名或院校）
    private void launchInfoActivity(int type) {
        Logger.log(logTag, "startInfoActivity:" + type);
        // The request code doubles as the "type" extra and as the key onActivityResult switches
        // on. 212 opens the school picker; any other value (211 here) opens the name input screen.
        Intent intent = new Intent();
        if (type == 212)
            //选择院校
            intent.setClass(this, MTeacherSelectSchoolActivity.class);
        else
            //输入姓名
            intent.setClass(this, LineTeacherInfoSetActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    // 点击按钮提交信息
    private void validateAndSubmit() {
        // Checks run in order and stop at the first failure with a toast: missing data, then empty
        // name, then empty school name or id. A school with a name but no id still fails.
        if (teacherData == null) {
            ToastUtils.showToast(context, getString(R.string.input_line_info));
            return;
        }
        if (TextUtils.isEmpty(teacherData.getCuratorName())) {
            ToastUtils.showToast(context, getString(R.string.input_curator_name));
            return;
        }
        if (TextUtils.isEmpty(teacherData.getLibName()) || TextUtils.isEmpty(teacherData.getLibId())) {
            ToastUtils.showToast(context, getString(R.string.lib_info));
            return;
        }
        Logger.log(logTag, "mMasterTeacherData=" + teacherData);
        submitPerfectInfo();
    }


    // 接受传过来的状态和手机号
    private void readIntentExtras() {
        // A missing extra gives 0, and readIntentExtras must run before initViews because
        // initViews reads teacherStatus to decide editability.
        teacherStatus = getIntent().getIntExtra("teacher_status", 0);
        teacherPhone = getIntent().getStringExtra("teacher_phone");
    }

    // 绑定点击事件
    private void bindClickListeners() {
        // 姓名一行
        curatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInfoActivity(211);
            }
        });
        // 院校一行
        libLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchInfoActivity(212);
            }
        });
        // 提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });


    }

    // 初始化控件
    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.content_layout);
        curatorNameView = (TextView) findViewById(R.id.me_teacher_info_set_love_feel_text);
        libNameView = (TextView) findViewById(R.id.me_teacher_info_set_line_text);
        curatorArrow = (ImageView) findViewById(R.id.me_teacher_info_set_love_feel_arrow);
        libArrow = (ImageView) findViewById(R.id.me_teacher_info_set_line_arrow);
        curatorLayout = (RelativeLayout) findViewById(R.id.me_teacher_info_set_love_feel);
        libLayout = (RelativeLayout) findViewById(R.id.me_teacher_info_set_line);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Starting with an empty object lets onActivityResult and validateAndSubmit work even if
        // loadAuditInfo never reports success.
        teacherData = new MasterTeacherData();
        // MasterTeacherStatusActivity sends 1 from its failed state and 2 from its waiting state,
        // so only a failed audit reopens this form for editing.
        if (teacherStatus == 1) {//审核失败时
            setEditable(true);
        } else {
            setEditable(false);
        }
    }


    // 请求接口  获取大师导师审核信息
    private void loadAuditInfo() {
        // Body is {"type": 2}, sent as JSON along with the stored user token.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        ApiClient.getInstance().getService().findTeacherInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "findMasterTeacherAuditInfo datas= " + result.toString());
                        // Only a "success" status touches the form; any other status is ignored
                        // without a message. On success teacherData is replaced wholesale, so a
                        // value picked before the response arrives is overwritten.
                        if ("success".equals(result.getStatus())) {
                            MasterTeacherData masterTeacher = gson.fromJson(result.getData(), MasterTeacherData.class);
                            teacherData = masterTeacher;
                            showTeacherInfo(masterTeacher);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.log(logTag, "feedback accept throwable = " + throwable.getMessage());
                        // Any request failure shows the generic network toast; the form keeps
                        // whatever it already had.
                        ToastUtils.showToast(context, getString(R.string.network_exception_please_check_your_network));
                    }
                });
    }

    // 提交修改后的信息
    private void submitPerfectInfo() {
        Map<String, Object> params = new HashMap<>();
        // The curator name goes through CryptoUtil.rsaEncrypt with the embedded key string before
        // it is put in the body; the school id is sent unchanged.
        params.put("curatorName", CryptoUtil.rsaEncrypt(teacherData.getCuratorName(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        params.put("libId", teacherData.getLibId());
        ApiClient.getInstance().getService().perfectTeacherInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.log(logTag, "perfectInfo datas= " + result.toString());
                        // On success this screen finishes and the status screen opens with status
                        // 2 and the submitted name, which it shows as waiting for audit.
                        if ("success".equals(result.getStatus())) {
                            ToastUtils.showToast(context, getString(R.string.audit_wait));
                            finish();
                            MasterCheckStatusData statusData = new MasterCheckStatusData();
                            statusData.setCuratorName(teacherData.getCuratorName());
                            statusData.setStatus(2);
                            Intent checkIntent = new Intent(context, MasterTeacherStatusActivity.class);
                            checkIntent.putExtra("status_data", statusData);
                            startActivity(checkIntent);
                        } else
                            ToastUtils.showToast(context, "" + result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.log(logTag, "feedback accept throwable = " + throwable.getMessage());
                        ToastUtils.showToast(context, getString(R.string.network_exception_please_check_your_network));
                    }
                });
    }


    // 显示审核信息
    private void showTeacherInfo(MasterTeacherData teacher) {
        // Null guard for a missing server payload; the "" prefixes below show a null field as the
        // text "null".
        if (teacher == null)
            return;
        curatorNameView.setText("" + teacher.getCuratorName());
        libNameView.setText("" + teacher.getLibName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty return leaves the current row and teacherData unchanged.
        if (data == null || TextUtils.isEmpty(data.getStringExtra("data")))
            return;
        String info = data.getStringExtra("data");
        // Recreated in case loadAuditInfo stored a null parse result.
        if (teacherData == null)
            teacherData = new MasterTeacherData();
        switch (requestCode) {
            case 211:
                curatorNameView.setText(info);
                teacherData.setCuratorName(info);
                break;
            case 212:
                // The school picker returns the name in "data" and the id in "libId". A missing id
                // is stored as null, and validateAndSubmit then rejects it.
                String libId = data.getStringExtra("libId");
                libNameView.setText(info);
                teacherData.setLibName(info);
                teacherData.setLibId(libId);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mteacher_info_set);
        context = this;
        readIntentExtras();
        initViews();
        bindClickListeners();
        // Runs last, after the views and listeners are ready, because its callback writes into the
        // text views.
        loadAuditInfo();
    }


    /**
     * Editable shows both arrows and the submit button. Read-only disables the rows, hides the
     * arrows while keeping their space (INVISIBLE), and removes the submit button from the layout
     * (GONE).
     */
    public void setEditable(boolean editable) {
        if (editable) {
            containerLayout.setEnabled(true);
            curatorLayout.setEnabled(true);
            libLayout.setEnabled(true);
            curatorArrow.setVisibility(View.VISIBLE);
            libArrow.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setEnabled(false);
            curatorLayout.setEnabled(false);
            libLayout.setEnabled(false);
            curatorArrow.setVisibility(View.INVISIBLE);
            libArrow.setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.GONE);
        }
    }
}
