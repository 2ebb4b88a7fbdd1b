/*
 * Shows and edits a teacher's profile (name, school, subjects and teaching types), loaded from the
 * server and sent back after local checks. onCreate reads the status extra, binds views, sets the
 * form enabled or read-only and wires click handlers, then requests the saved audit info, which
 * fills the shared statusData field and repaints the selectors. Taps on subject and type views
 * flip their selected flag and add or remove entries in statusData's lists, while name and school
 * come back from child screens through onActivityResult. Submission validates statusData, encrypts
 * the name, flattens the lists to comma strings and opens the status screen on success. The
 * toolbar's right action asks for confirmation and then logs out to the login screen.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LibTeacherStatusData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.WeixinLogActivity;

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校老师信息完善界面
 */

public class SchoolTeacherInfoActivity extends BaseActivity {

    /**
     * Tag passed to every Logger.d call in this screen.
     */
    private String logTag = "SchoolTeacherInfoActivity";
    private Context activityContext;

    private LinearLayout contentLayout;

    private RelativeLayout teacherNameLayout;
    private RelativeLayout schoolLayout;

    private TextView teacherNameView;
    private TextView libNameView;

    private TextView subjectView1;
    private TextView subjectView2;
    private TextView subjectView3;

    private TextView typeView15;
    private TextView typeView2;
    private TextView typeView10;

    private ImageView teacherNameArrow;
    private ImageView libNameArrow;

    private CommenToolBar toolBar;
    private Button submitButton;
    private Dialog confirmDialog;
    /**
     * Read from the launch intent; only the value 1 makes the form editable.
     */
    private int teacherStatus;

    /**
     * Starts as an empty instance from initViews, is replaced wholesale by the parsed audit
     * response, is changed by the toggle handlers and onActivityResult, and is read by
     * validateAndSubmit and submitInfo.
     */
    private LibTeacherStatusData statusData; // 用于显示和修改

    /**
     * readIntentExtras must run before initViews, because initViews reads teacherStatus to choose
     * the enabled state; loadAuditInfo comes last since its callback writes into views that must
     * already be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_teacher_info);
        activityContext = SchoolTeacherInfoActivity.this;
        readIntentExtras();
        initViews();
        bindClickListeners();

        loadAuditInfo();
    }

    private void readIntentExtras() {
        // A missing extra yields 0, which leaves the form read-only.
        teacherStatus = getIntent().getIntExtra("teacher_status", 0);
    }


    private void initViews() {
        contentLayout = findViewById(R.id.ll_content);

        teacherNameView = findViewById(R.id.tv_teacher_name);
        libNameView = findViewById(R.id.tv_school_name);

        subjectView1 = findViewById(R.id.tv_subject1);
        subjectView2 = findViewById(R.id.tv_subject2);
        subjectView3 = findViewById(R.id.tv_subject3);

        typeView15 = findViewById(R.id.tv_type1);
        typeView2 = findViewById(R.id.tv_type2);
        typeView10 = findViewById(R.id.tv_type3);

        teacherNameArrow = findViewById(R.id.iv_teacher_name_arrow);
        libNameArrow = findViewById(R.id.iv_school_arrow);
        teacherNameLayout = findViewById(R.id.rl_teacher_name);
        schoolLayout = findViewById(R.id.rl_school_name);

        toolBar = findViewById(R.id.commen_ToolBar);
        submitButton = findViewById(R.id.btn_submit);

        // Gives the handlers an object to write into before the audit response arrives.
        statusData = new LibTeacherStatusData();
        if (teacherStatus == 1) {
            setFormEnabled(true);
        } else {
            setFormEnabled(false);
        }
    }

    private void bindClickListeners() {
        // The codes 111 and 112 serve as both the request code and the "type" extra, and
        // onActivityResult switches on the same codes.
        teacherNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInfoActivity(111);
            }
        });

        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInfoActivity(112);
            }
        });

        subjectView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's selected flag is the toggle state: selected means the subject is in
                // the list, so a tap removes it and paints blue, otherwise adds it and paints the
                // subject's color. showStatus sets the same flag from server data, so the first
                // tap after loading reverses what was loaded.
                if (subjectView1.isSelected()) {
                    subjectView1.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    subjectView1.setSelected(false);
                    updateSubject(2, getString(R.string.subject_str_1));
                } else {
                    subjectView1.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                    subjectView1.setSelected(true);
                    updateSubject(1, getString(R.string.subject_str_1));
                }
            }
        });

        subjectView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (subjectView2.isSelected()) {
                    subjectView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    subjectView2.setSelected(false);
                    updateSubject(2, getString(R.string.subject_str_2));
                } else {
                    subjectView2.setBackgroundResource(R.drawable.shape_teacher_subject_color2);
                    subjectView2.setSelected(true);
                    updateSubject(1, getString(R.string.subject_str_2));
                }
            }
        });

        subjectView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectView3.isSelected()) {
                    subjectView3.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    subjectView3.setSelected(false);
                    updateSubject(2, getString(R.string.subject_str_3));
                } else {
                    subjectView3.setBackgroundResource(R.drawable.shape_teacher_subject_color3);
                    subjectView3.setSelected(true);
                    updateSubject(1, getString(R.string.subject_str_3));
                }
            }
        });

        // Each type view stands for an integer code (15, 2 and 10 for the three views), which it
        // adds or removes from the type list; showStatus looks for the same three codes.
        typeView15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (typeView15.isSelected()) {
                    typeView15.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    typeView15.setSelected(false);
                    updateType(2, 15);
                } else {
                    typeView15.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                    typeView15.setSelected(true);
                    updateType(1, 15);
                }
            }
        });

        typeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeView2.isSelected()) {
                    typeView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    typeView2.setSelected(false);
                    updateType(2, 2);
                } else {
                    typeView2.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                    typeView2.setSelected(true);
                    updateType(1, 2);
                }
            }
        });

        typeView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeView10.isSelected()) {
                    typeView10.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                    typeView10.setSelected(false);
                    updateType(2, 10);
                } else {
                    typeView10.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                    typeView10.setSelected(true);
                    updateType(1, 10);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        // Logout goes through a confirmation dialog instead of running on the first tap.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 退出登录
                showConfirmDialog();
            }
        });
    }

    // 退出登录，跳转登录界面
    private void logoutAndRedirect() {
        // The loading indicator is dismissed in both the success and the error callback.
        showLoadingText(getString(R.string.getting_hint));
        ApiClient.getInstance().getApi().logoutAccount(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        dismissLoading();
                        if ("success".equals(result.getStatus())) {
                            //如果已经引导过的就不再引导
                            boolean hasUseGuide = UserPrefs.getHasUseGuide();

                            // The guide flag is read before clear() wipes preferences and written
                            // back afterwards, so a user who saw the guide once is not shown it
                            // again after logging in.
                            UserPrefs.clear();
                            UserPrefs.setHasUseGuide(hasUseGuide);

                            // All tracked screens are finished before the login screen starts, so
                            // none of the old session stays on the back stack.
                            ActivityStack.getInstance().finishAll();
                            startActivity(new Intent(activityContext, WeixinLogActivity.class));
                        } else {
                            ToastUtils.showToast(activityContext, result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(activityContext, getString(R.string.logout_failed));
                    }
                });
    }

    /**
     * type : 1,增加 2,删除
     */
    private void updateType(int type, int updateKey) {
        // Any type other than 1 removes. Nothing happens when statusData or its type list is null.
        // Duplicates are detected on the list's text form: with list [15, 10] and key 10, the text
        // "[15, 10]" contains "10", so nothing is added.
        boolean duplicated = false;
        if (type == 1) {
            if (statusData != null && statusData.getTypeList() != null) {
                //去重
                String typeStr = statusData.getTypeList().toString();
                if (!TextUtils.isEmpty(typeStr) && typeStr.contains("" + updateKey)) {
                    duplicated = true;
                }
                if (!duplicated) {
                    statusData.getTypeList()
                            .add(updateKey);
                }
            }
        } else {
            // Matches are found in a copy and removed by index from the live list, walking from
            // the end so that removing index i does not shift indices still to be visited.
            // Example: [2, 15, 2] with key 2 removes index 2, then index 0, leaving [15].
            List<Integer> tempList = new ArrayList<>();
            if (statusData != null && statusData.getTypeList() != null) {
                tempList.addAll(statusData.getTypeList());
                if (tempList.size() > 0) {
                    for (int i = tempList.size() - 1; i >= 0; i--) {
                        if (tempList.get(i) == updateKey) {
                            statusData.getTypeList()
                                    .remove(i);
                        }
                    }
                }
            }

        }
    }

    /**
     * type : 1,增加 2,删除
     */
    private void updateSubject(int type, String updateKey) {
        // Same add/remove scheme as updateType, for subject strings; a subject counts as present
        // when the list's text form contains it.
        boolean duplicated = false;
        if (type == 1) {
            if (statusData != null && statusData.getSubjectList() != null) {
                //去重
                String subjectStr = statusData.getSubjectList().toString();
                if (!TextUtils.isEmpty(subjectStr) && subjectStr.contains(updateKey)) {
                    duplicated = true;
                }
                if (!duplicated) {
                    statusData.getSubjectList()
                            .add(updateKey);
                }
            }
        } else {
            List<String> tempList = new ArrayList<>();
            if (statusData != null && statusData.getSubjectList() != null) {
                tempList.addAll(statusData.getSubjectList());
                if (tempList.size() > 0) {
                    // Each match in the copy triggers one remove(updateKey) on the live list,
                    // which drops the first equal element, so the number of removals equals the
                    // number of matches and every copy of the subject goes.
                    for (int i = tempList.size() - 1; i >= 0; i--) {
                        if (tempList.get(i)
                                .equals(updateKey)) {
                            statusData.getSubjectList()
                                    .remove(updateKey);
                        }
                    }
                }
            }
        }
    }

    private void loadAuditInfo() {
        // Uses the stored token; on success the response data replaces statusData entirely and is
        // painted by showStatus.
        ApiClient.getInstance().getApi().getLibTeacherAuditInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(logTag, "findLibTeacherAuditInfo datas= " + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // Any edits made before this response arrives are overwritten here,
                            // since the field is reassigned rather than merged.
                            statusData = BaseActivity.gson.fromJson(result.getData(), LibTeacherStatusData.class);
                            showStatus(statusData);
                        } else {
                            // On a non-success status the server message is shown and statusData
                            // keeps the empty instance from initViews.
                            ToastUtils.showToast(activityContext, "" + result.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.d(logTag, "feedback accept throwable = " + throwable.getMessage());
                        ToastUtils.showToast(activityContext, getString(R.string.request_data_failure));
                    }
                });
    }

    /**
     * Assumes validateAndSubmit has confirmed the name, school and both lists, since the lists are
     * dereferenced without checks. The teacher name is RSA-encrypted with the embedded Base64 key
     * string before sending; the school id goes as is.
     */
    private void submitInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherName", CryptoUtil.rsaEncrypt(statusData.getTeacherName(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("libId", statusData.getLibId());
        // Lists become comma strings without spaces, e.g. subjects holding two strings A and B
        // give "[A, B]" and then "A,B"; types [15, 2] give "15,2".
        map.put("subject", trimBrackets(statusData.getSubjectList()
                .toString()));
        map.put("typeStr", trimBrackets(statusData.getTypeList()
                .toString()));

        // The token goes as its own argument, and the map is turned into a JSON request body.
        ApiClient.getInstance().getApi().perfectTeacherInfo(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(logTag, "perfectInfo datas= " + result.toString());
                        if ("success".equals(result.getStatus())) {
                            ToastUtils.showToast(activityContext, getString(R.string.submit_data_success));
                        } else {
                            ToastUtils.showToast(activityContext, "" + result.getMsg());
                            return;
                        }
                        // On success this screen closes and the status screen opens with status
                        // 2. On a non-success status the form stays open with its data. On a
                        // network error the screen only closes.
                        finish();
                        // This local shadows the field; it carries only the teacher name, read
                        // from the field through the qualified this, and status 2 to the status
                        // screen.
                        LibTeacherStatusData statusData = new LibTeacherStatusData();
                        statusData.setTeacherName(SchoolTeacherInfoActivity.this.statusData.getTeacherName());
                        statusData.setStatus(2);
                        Intent intent = new Intent(activityContext, SchoolTeacherStatusActivity.class);
                        intent.putExtra("status_data", statusData);
                        startActivity(intent);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.d(logTag, "feedback accept throwable = " + throwable.getMessage());
                        ToastUtils.showToast(activityContext, getString(R.string.request_data_failure));
                        finish();
                    }
                });
    }

    /**
     * The parameter shadows the field of the same name. Each subject view is selected and given
     * its own color when the subject's resource string appears in the list's text form, otherwise
     * reset to blue and unselected, so the toggle handlers start from the loaded state.
     */
    private void showStatus(LibTeacherStatusData statusData) {
        if (statusData == null) return;
        teacherNameView.setText("" + statusData.getTeacherName());
        libNameView.setText("" + statusData.getLibName());

        String subjectStr = statusData.getSubjectList()
                .toString();
        if (!TextUtils.isEmpty(subjectStr)) {
            if (subjectStr.contains(getString(R.string.subject_str_1))) {
                subjectView1.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                subjectView1.setSelected(true);
            } else {
                subjectView1.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                subjectView1.setSelected(false);
            }
            if (subjectStr.contains(getString(R.string.subject_str_2))) {
                subjectView2.setBackgroundResource(R.drawable.shape_teacher_subject_color2);
                subjectView2.setSelected(true);
            } else {
                subjectView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                subjectView2.setSelected(false);
            }
            if (subjectStr.contains(getString(R.string.subject_str_3))) {
                subjectView3.setBackgroundResource(R.drawable.shape_teacher_subject_color3);
                subjectView3.setSelected(true);
            } else {
                subjectView3.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                subjectView3.setSelected(false);
            }
        } else {
            subjectView1.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            subjectView1.setSelected(false);
            subjectView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            subjectView2.setSelected(false);
            subjectView3.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            subjectView3.setSelected(false);
        }


        String typeStr = statusData.getTypeList()
                .toString();
        if (!TextUtils.isEmpty(typeStr)) {
            // Type codes are matched in the text of the type list; for example [15, 10] gives
            // "[15, 10]", which selects the views for 15 and 10 and leaves the one for 2 blue.
            if (typeStr.contains("15")) {
                typeView15.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                typeView15.setSelected(true);
            } else {
                typeView15.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                typeView15.setSelected(false);
            }

            if (typeStr.contains("2")) {
                typeView2.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                typeView2.setSelected(true);
            } else {
                typeView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                typeView2.setSelected(false);
            }
            if (typeStr.contains("10")) {
                typeView10.setBackgroundResource(R.drawable.shape_teacher_subject_color1);
                typeView10.setSelected(true);
            } else {
                typeView10.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
                typeView10.setSelected(false);
            }
        } else {
            typeView15.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            typeView15.setSelected(false);
            typeView2.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            typeView2.setSelected(false);
            typeView10.setBackgroundResource(R.drawable.shape_teacher_subject_blue);
            typeView10.setSelected(false);
        }
    }

    private void showConfirmDialog() {
        // The message resource is parsed as HTML so it can carry formatting in the dialog.
        String tip = getString(R.string.exitlogin);

        Spanned exitTip = Html.fromHtml(tip);
        Dialog dialog = DialogHelper.createSpannedTextDialog(activityContext, exitTip, getString(R.string.cancel),
                getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog.
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm closes the dialog before starting the logout request.
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        logoutAndRedirect();
                    }
                });
        // Stored in the field so the two listeners, created before this assignment, can reach and
        // dismiss it when clicked.
        confirmDialog = dialog;
        // Shown only while the activity is neither finishing nor destroyed and the dialog is not
        // already on screen.
        if (confirmDialog != null && !confirmDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * 112 opens the school picker, and any other value (111 here) opens the name input screen; the
     * code is passed both as the "type" extra and as the request code.
     */
    private void startInfoActivity(int type) {
        Logger.d(logTag, "startInfoActivity:" + type);
        Intent intent = new Intent();
        if (type == 112) {
            intent.setClass(SchoolTeacherInfoActivity.this, STeacherSelectSchoolActivity.class);
        } else {
            intent.setClass(SchoolTeacherInfoActivity.this, LineTeacherInfoSetActivity.class);
        }
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    /**
     * Checks run in order and the first failure shows its hint and stops; a school needs both its
     * name and its id, and each list needs at least one entry before submitInfo is called.
     */
    private void validateAndSubmit() {
        if (statusData == null) {
            ToastUtils.showToast(activityContext, getString(R.string.submit_data_failed_hint));
            return;
        }

        if (TextUtils.isEmpty(statusData.getTeacherName())) {
            ToastUtils.showToast(activityContext, getString(R.string.teacher_name_empty_hint));
            return;
        }

        if (TextUtils.isEmpty(statusData.getLibName()) || TextUtils.isEmpty(statusData.getLibId())) {
            ToastUtils.showToast(activityContext, getString(R.string.school_empty_hint));
            return;
        }

        if (statusData.getSubjectList() == null || statusData.getSubjectList()
                .size() <= 0) {
            ToastUtils.showToast(activityContext, getString(R.string.subject_empty_hint));
            return;
        }

        if (statusData.getTypeList() == null || statusData.getTypeList()
                .size() <= 0) {
            ToastUtils.showToast(activityContext, getString(R.string.type_empty_hint));
            return;
        }

        Logger.d(logTag, "mSubmitLibData=" + statusData);
        submitInfo();
    }

    /**
     * Drops the first and last characters, the brackets of a list's text form, and then every
     * space; "[]" becomes "". The input must be at least two characters long.
     */
    private String trimBrackets(String source) {
        return source.substring(1, source.length() - 1)
                .replaceAll(" ", "");
    }

    /**
     * In read-only mode the arrows become INVISIBLE and keep their layout space, while the submit
     * button is GONE and takes no space.
     */
    public void setFormEnabled(boolean enabled) {
        if (enabled) {
            contentLayout.setEnabled(true);
            teacherNameLayout.setEnabled(true);
            schoolLayout.setEnabled(true);
            subjectView1.setEnabled(true);
            subjectView2.setEnabled(true);
            subjectView3.setEnabled(true);
            typeView15.setEnabled(true);
            typeView2.setEnabled(true);
            typeView10.setEnabled(true);
            teacherNameArrow.setVisibility(View.VISIBLE);
            libNameArrow.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setEnabled(false);
            teacherNameLayout.setEnabled(false);
            schoolLayout.setEnabled(false);
            subjectView1.setEnabled(false);
            subjectView2.setEnabled(false);
            subjectView3.setEnabled(false);
            typeView15.setEnabled(false);
            typeView2.setEnabled(false);
            typeView10.setEnabled(false);
            teacherNameArrow.setVisibility(View.INVISIBLE);
            libNameArrow.setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any returned intent with a non-empty "data" extra is
        // applied.
        if (data == null || TextUtils.isEmpty(data.getStringExtra("data"))) {
            return;
        }
        String text = data.getStringExtra("data");
        // Recreates the object if it is null, for instance when the audit response parsed to
        // nothing.
        if (statusData == null) statusData = new LibTeacherStatusData();
        switch (requestCode) {
            case 111:
                teacherNameView.setText(text);
                statusData.setTeacherName(text);
                break;
            case 112:
                // A school result also carries libId, which validateAndSubmit requires and
                // submitInfo sends.
                String libId = data.getStringExtra("libId");
                libNameView.setText(text);
                statusData.setLibName(text);
                statusData.setLibId(libId);
                break;
        }
    }
}
