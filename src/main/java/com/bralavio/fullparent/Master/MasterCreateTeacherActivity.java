/*
 * Form for creating a teacher from a phone number, a name, chosen subjects and teacher types.
 * doClick sends each click, by view id, to navigation, a value picker, the toggles or submission.
 * Both pickers open MasterTeacherTextActivity with request code 14, and pickType records which
 * field onActivityResult should fill with the returned value. submitTeacher checks the phone, then
 * the name, then that at least one subject is selected, and stops with a toast at the first
 * failure. It then posts the form with the user token and closes the screen on a success status.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterCreateTeacherActivity extends BaseActivity {
    private String logTag = "MasterCreateTeacherActivity";
    private Context context;
    private TextView teacherNameView;
    private TextView phoneView;
    private ImageView contactIcon;
    private RelativeLayout contactLayout;
    /**
     * The toggle state lives in each view's isSelected flag; every toggle changes that flag and
     * the background together, and submitTeacher reads the flags.
     */
    private TextView subjectViewA, subjectViewB, subjectViewC;
    private TextView typeViewA, typeViewB, typeViewC;

    /**
     * Names the field the pending pick will fill, "name" or "phone". It is set just before
     * startActivityForResult and read in onActivityResult.
     */
    private String pickType = "name";

    private void initViews() {
        subjectViewA = (TextView) findViewById(R.id.masterCreateTeacher_ac_subjectA);
        subjectViewB = (TextView) findViewById(R.id.masterCreateTeacher_ac_subjectB);
        subjectViewC = (TextView) findViewById(R.id.masterCreateTeacher_ac_subjectC);
        typeViewA = (TextView) findViewById(R.id.masterCreateTeacher_ac_typeA);
        typeViewB = (TextView) findViewById(R.id.masterCreateTeacher_ac_typeB);
        typeViewC = (TextView) findViewById(R.id.masterCreateTeacher_ac_typeC);

        teacherNameView = (TextView) findViewById(R.id.masterCreateTeacher_ac_teacherName);
        phoneView = (TextView) findViewById(R.id.masterCreateTeacher_ac_phone);
        contactIcon = (ImageView) findViewById(R.id.masterCreateTeacher_ac_teacherName_icon);
        contactLayout = (RelativeLayout) findViewById(R.id.masterCreateTeacher_ac_phone_layout);
    }

    private void submitTeacher() {
        // The checks run in the order phone, name, subject; the first one that fails shows its tip
        // and returns before any request is built.
        if (TextUtils.isEmpty(phoneView.getText())) {
            ToastUtils.showToast(context, getString(R.string.masterCreateTeacher_submit_phone_tip));
            return;
        }

        if (TextUtils.isEmpty(teacherNameView.getText())) {
            ToastUtils.showToast(context, getString(R.string
                    .masterCreateTeacher_submit_name_tip));
            return;
        }

        // The toggle handlers below stop the user from clearing the last selected subject, but
        // this code selects none at start, so nothing may be selected until the user taps one.
        if (!subjectViewA.isSelected() && !subjectViewB.isSelected() &&
                !subjectViewC.isSelected()) {
            ToastUtils.showToast(context, getString(R.string
                    .masterCreateTeacher_submit_subject_tip));
            return;
        }

        Map<String, Object> map = new HashMap<>();

        // Subjects are sent as their localized labels in A, B, C order; for example, with A and C
        // selected the list holds the yu label and then the english label.
        List<String> subjectList = new ArrayList<>();// 授课目
        if (subjectViewA.isSelected()) {
            subjectList.add(getString(R.string.master_subject_label_yu));// 语文
        }
        if (subjectViewB.isSelected()) {
            subjectList.add(getString(R.string.master_subject_label_math));// 数学
        }
        if (subjectViewC.isSelected()) {
            subjectList.add(getString(R.string.master_subject_label_english));// 英语
        }
        List<String> teaTypeList = new ArrayList<>();// 教师类型

        map.put("subjectList", subjectList);
        map.put("teacherTypeList", teaTypeList);
        map.put("teacherName", teacherNameView.getText().toString().trim());
        map.put("phone", phoneView.getText().toString().trim());
        // The library id comes from the application-wide data returned by
        // SSApplication.getMasterSubData().
        map.put("libId", SSApplication.getMasterSubData().getSubId());

        ApiClient.getInstance().getService().createTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.resultTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // On success the activity finishes; the server message is shown as a toast
                        // whether or not the status is success.
                        if ("success".equals(result.getStatus())) {
                            finish();// 结束当前环境
                        }
                        ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged; the form stays filled so the user can
                        // submit again.
                        Logger.log(logTag, "masterCreateTeacher:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Sends clicks by view id. The method is public, returns void and takes one View, the
     * signature a layout's android:onClick attribute requires.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.masterCreateTeacher_ac_back:
                finish();
                break;
            case R.id.masterCreateTeacher_ac_phone_icon:
                // 导入教师
            {
                Intent intent = new Intent(MasterCreateTeacherActivity.this,
                        MasterTeacherTextActivity.class);
                // pickType must be set before launching, because the result is matched back to a
                // field only through it. The intent's type string carries the same word to the
                // picker.
                pickType = "phone"; // 填充到手机号码内
                intent.setType("phone");
                startActivityForResult(intent, 14);
            }
            break;
            case R.id.masterCreateTeacher_ac_phone_layout:
                // 导入教师
            {
                // Picking a name needs a phone number first; with an empty phone field only the
                // tip is shown and nothing is launched.
                if (TextUtils.isEmpty(phoneView.getText())) {
                    ToastUtils.showToast(context, getString(R.string
                            .masterCreateTeacher_submit_phone_tip));
                    return;
                }

                Intent intent = new Intent(MasterCreateTeacherActivity.this,
                        MasterTeacherTextActivity.class);
                pickType = "name"; // 填充到教师名字内
                intent.setType("name");
                startActivityForResult(intent, 14);
            }
            break;
            case R.id.masterCreateTeacher_ac_subjectA:
                // 语文
                if (subjectViewA.isSelected()) {// 只剩最后一个
                    if (subjectViewB.isSelected() || subjectViewC.isSelected()) {
                        subjectViewA.setSelected(false);
                        subjectViewA.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_subject_tip));
                    }
                } else {
                    subjectViewA.setSelected(true);
                    subjectViewA.setBackgroundResource(R.drawable.master_subject_yuwen_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_subjectB:
                // Same rule as subject A: B can be cleared only while A or C is still selected.
                if (subjectViewB.isSelected()) {
                    if (subjectViewC.isSelected() || subjectViewA.isSelected()) {
                        subjectViewB.setSelected(false);
                        subjectViewB.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_subject_tip));
                    }
                } else {
                    subjectViewB.setSelected(true);
                    subjectViewB.setBackgroundResource(R.drawable.master_subject_shuxue_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_subjectC:
                // Same rule for C: it can be cleared only while A or B remains selected.
                if (subjectViewC.isSelected()) {
                    if (subjectViewA.isSelected() || subjectViewB.isSelected()) {
                        subjectViewC.setSelected(false);
                        subjectViewC.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_subject_tip));
                    }
                } else {
                    subjectViewC.setSelected(true);
                    subjectViewC.setBackgroundResource(R.drawable.master_subject_yingyu_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_typeA:
                // The teacher-type toggles keep the same at-least-one rule, with their own tip
                // text; all three use the same selected background.
                if (typeViewA.isSelected()) {
                    if (typeViewB.isSelected() || typeViewC.isSelected()) {
                        typeViewA.setSelected(false);
                        typeViewA.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_theory_tip));
                    }
                } else {
                    typeViewA.setSelected(true);
                    typeViewA.setBackgroundResource(R.drawable.master_subject_yuwen_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_typeB:
                if (typeViewB.isSelected()) {
                    if (typeViewC.isSelected() || typeViewA.isSelected()) {
                        typeViewB.setSelected(false);
                        typeViewB.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_theory_tip));
                    }
                } else {
                    typeViewB.setSelected(true);
                    typeViewB.setBackgroundResource(R.drawable.master_subject_yuwen_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_typeC:
                if (typeViewC.isSelected()) {
                    if (typeViewA.isSelected() || typeViewB.isSelected()) {
                        typeViewC.setSelected(false);
                        typeViewC.setBackgroundResource(R.drawable.master_btn_not_select);
                    } else {
                        ToastUtils.showToast(context, getString(R.string
                                .masterCreateTeacher_submit_theory_tip));
                    }
                } else {
                    typeViewC.setSelected(true);
                    typeViewC.setBackgroundResource(R.drawable.master_subject_yuwen_selected);
                }
                break;
            case R.id.masterCreateTeacher_ac_submit:
                // 提交
                submitTeacher();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both pickers share request code 14, so pickType tells the cases apart. resultCode is
            // not checked, so any returned non-null intent is applied.
            case 14:// 读取结束
            {
                if (data != null) {
                    // type:"name" type:"phone"
                    if (pickType.equals("name")) {
                        // The picked value is read from the result intent's type string.
                        teacherNameView.setText("" + data.getType());
                    } else if (pickType.equals("phone")) {
                        phoneView.setText("" + data.getType());

                        // The contact row is shown only when the phone field now has text; it is
                        // made clickable so it can start the name pick.
                        if (TextUtils.isEmpty(phoneView.getText())) {
                            contactLayout.setVisibility(View.GONE);
                        } else {
                            contactLayout.setVisibility(View.VISIBLE);
                        }
                        contactLayout.setClickable(true);
                    }
                }

            }
            break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_teacher_ac);
        // context is the activity itself and is used for the toasts.
        context = this;
        initViews();
    }
}
