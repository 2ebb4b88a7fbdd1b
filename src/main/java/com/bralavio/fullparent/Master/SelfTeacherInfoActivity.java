/*
 * Fetches the signed-in teacher's profile with the stored token and fills the avatar, name, phone,
 * organization and child count. It shows or hides the subject and role sections according to which
 * entries the response lists. onCreate looks up every view before it starts the request, because
 * the response callback writes straight into those fields. The callback stores the parsed record
 * in info, which doClick later reads to decide whether the child list can be opened. doClick
 * dispatches taps by view id to role selection, the student list, a web agreement dialog kept in
 * agreementDialog, or settings.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SelfTeacherInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import app.model.ResponseResult;

import java.io.Serializable;

public class SelfTeacherInfoActivity extends BaseActivity {

    private Context context;
    /**
     * Label passed to Logger for both the success and error logs of the profile request.
     */
    private String tag = "SelfTeacherInfoActivity";
    private RoundedImageView avatarImage;
    private TextView nameView;
    private TextView telephoneView;
    private TextView orgNameView;
    private TextView childCountView;
    private TextView subjectOneView;
    private TextView subjectTwoView;
    private TextView subjectThreeView;
    private TextView roleFourView;
    private TextView roleTwoView;
    private TextView roleThreeView;
    private TextView roleThirtyView;
    private RelativeLayout subjectSection;
    private RelativeLayout roleSection;
    private RelativeLayout roleLayoutA;
    private RelativeLayout roleLayoutB;
    private LinearLayout agreementButton;
    /**
     * Stays null until a response with status "success" has been parsed, so every reader in
     * doClick checks it for null first.
     */
    private SelfTeacherInfo info;
    /**
     * Holds at most one agreement dialog at a time; each tap on its button discards the previous
     * dialog and builds a new one.
     */
    private Dialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_teacher_info);
        context = this;
        avatarImage = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        telephoneView = findViewById(R.id.user_telephone);
        orgNameView = findViewById(R.id.textId4);
        childCountView = findViewById(R.id.self_children);
        subjectOneView = findViewById(R.id.role_name5);
        subjectTwoView = findViewById(R.id.role_name3);
        subjectThreeView = findViewById(R.id.role_name4);
        roleFourView = findViewById(R.id.role_name1);
        roleTwoView = findViewById(R.id.role_name);
        roleThreeView = findViewById(R.id.role_name2);
        roleThirtyView = findViewById(R.id.role_name0);
        subjectSection = findViewById(R.id.role_ab4);
        roleSection = findViewById(R.id.role_ab);
        roleLayoutA = findViewById(R.id.role_ab3);
        roleLayoutB = findViewById(R.id.role_ab0);
        agreementButton = findViewById(R.id.role_ab3b);
        // Runs last so that every view field is assigned before the callback can touch it.
        loadInfo();
    }

    private void loadInfo() {
        // The request is authenticated with the token from UserPrefs, and the client's shared
        // scheduler transformer is composed in before subscribing.
        ApiClient.getInstance().getApi().getOrgMyInfoTeacher(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        Logger.log(tag, "orgMyInfo data=" + result);
                        // Only the exact status "success" leads to parsing; any other status shows
                        // the server's message in a toast and leaves info unchanged.
                        if ("success".equals(result.getStatus())) {
                            // Parses the data payload with the shared gson instance from
                            // BaseActivity and stores it on the activity for later use by doClick.
                            SelfTeacherInfoActivity.this.info = BaseActivity.gson.fromJson(result.getData(), SelfTeacherInfo.class);
                            // A null or empty photo value falls back to the bundled placeholder
                            // drawable instead of calling the image loader.
                            if (TextUtils.isEmpty(info.getPhoto()))
                                avatarImage.setImageResource(R.drawable.friend_photo);
                            else
                                ImageLoader.loadImage(context, info.getPhoto(), avatarImage);
                            nameView.setText(info.getName());
                            telephoneView.setText(info.getTelephone());
                            // Commas become spaces, so an organization value of "A,B" is shown as
                            // "A B"; a value without a comma is shown unchanged.
                            orgNameView.setText(info.getOrgName().contains(",") ? info.getOrgName().replaceAll(",", " ") : info.getOrgName());
                            // A null or empty child list and a missing list both display a count
                            // of zero with the same suffix.
                            if (info.getChildList() != null && info.getChildList().size() > 0)
                                childCountView.setText(info.getChildList().size() + "个");
                            else
                                childCountView.setText("0个");
                            // The section is shown when at least one subject is listed. Each of
                            // the three labels is then hidden if the list lacks the matching
                            // string resource. This code only ever hides these labels, so a label
                            // that is shown keeps its visibility from the layout.
                            if (info.getTeachingSubjectList() != null && info.getTeachingSubjectList().size() >= 1) {
                                SelfTeacherInfoActivity.this.subjectSection.setVisibility(View.VISIBLE);
                                if (!info.getTeachingSubjectList().contains(getString(R.string.main_teacher)))
                                    SelfTeacherInfoActivity.this.subjectOneView.setVisibility(View.GONE);
                                if (!info.getTeachingSubjectList().contains(getString(R.string.class_teacher)))
                                    SelfTeacherInfoActivity.this.subjectTwoView.setVisibility(View.GONE);
                                if (!info.getTeachingSubjectList().contains(getString(R.string.subject_teacher)))
                                    SelfTeacherInfoActivity.this.subjectThreeView.setVisibility(View.GONE);
                            } else
                                SelfTeacherInfoActivity.this.subjectSection.setVisibility(View.GONE);
                            if (info.getRoleTypeList() != null && info.getRoleTypeList().size() >= 1) {
                                SelfTeacherInfoActivity.this.roleSection.setVisibility(View.VISIBLE);
                                // Role "30" takes precedence. It shows its own label and the
                                // agreement button and hides the other three role labels and both
                                // layouts, even if "2", "3" or "4" are also present.
                                if (info.getRoleTypeList().contains("30")) {
                                    SelfTeacherInfoActivity.this.roleThirtyView.setVisibility(View.VISIBLE);
                                    SelfTeacherInfoActivity.this.roleTwoView.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.roleFourView.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.roleThreeView.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.roleLayoutB.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.roleLayoutA.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.agreementButton.setVisibility(View.VISIBLE);
                                } else {
                                    // Without "30", the agreement button is hidden and both
                                    // layouts are shown, and then each label whose code is missing
                                    // is hidden. For example, the list ["2","4"] keeps roleTwoView
                                    // and roleFourView and hides roleThreeView.
                                    SelfTeacherInfoActivity.this.agreementButton.setVisibility(View.GONE);
                                    SelfTeacherInfoActivity.this.roleLayoutB.setVisibility(View.VISIBLE);
                                    SelfTeacherInfoActivity.this.roleLayoutA.setVisibility(View.VISIBLE);
                                    SelfTeacherInfoActivity.this.roleThirtyView.setVisibility(View.GONE);
                                    if (!info.getRoleTypeList().contains("2"))
                                        SelfTeacherInfoActivity.this.roleTwoView.setVisibility(View.GONE);
                                    if (!info.getRoleTypeList().contains("4"))
                                        SelfTeacherInfoActivity.this.roleFourView.setVisibility(View.GONE);
                                    if (!info.getRoleTypeList().contains("3"))
                                        SelfTeacherInfoActivity.this.roleThreeView.setVisibility(View.GONE);
                                }
                            } else
                                SelfTeacherInfoActivity.this.roleSection.setVisibility(View.GONE);
                        } else
                            ToastUtils.showToast(SelfTeacherInfoActivity.this.context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Base error handling runs first, and then the message is logged and a
                        // generic server-error toast is shown.
                        super.onError(throwable);
                        Logger.log(tag, "orgMyInfo throwable=" + throwable.getMessage());
                        ToastUtils.showToast(SelfTeacherInfoActivity.this.context, getString(R.string.server_error));
                    }
                });
    }

    /**
     * Receives a click and branches on the clicked view's id; ids not listed here do nothing apart
     * from creating an unused Intent.
     */
    public void doClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.image_layout:
                intent.setClass(context, RoleSelectActivity.class);
                startActivity(intent);
                // Finishing after starting role selection removes this screen from the back stack.
                finish();
                break;
            case R.id.role_ab3:
                // Opens the student list only when a profile has loaded and it has at least one
                // child, passing the list under the "data" extra; in every other case an
                // empty-data toast is shown.
                if (info != null && info.getChildList() != null && info.getChildList().size() > 0) {
                    intent.setClass(context, SelfStudentListActivity.class);
                    intent.putExtra("data", (Serializable) info.getChildList());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(context, getString(R.string.data_empty));
                }
                break;
            case R.id.role_ab3b:
                // Dismisses and drops any earlier dialog so that two agreement dialogs are never
                // open at once.
                if (agreementDialog != null) {
                    if (agreementDialog.isShowing())
                        agreementDialog.dismiss();
                    agreementDialog = null;
                }
                // The close listener given to the dialog dismisses it and clears the field, so the
                // next tap builds a fresh dialog.
                agreementDialog = DialogHelper.createWebDialog(context, "https://app.example/H5/agreement/CollectAgreement.html", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (agreementDialog != null) {
                            if (agreementDialog.isShowing())
                                agreementDialog.dismiss();
                            agreementDialog = null;
                        }
                    }
                });
                // Shows the dialog only if one was actually created and is not already on screen.
                if (agreementDialog != null && !agreementDialog.isShowing())
                    agreementDialog.show();
                break;
            case R.id.image_layout1:
                Intent settingIntent = new Intent(context, SettingActivity.class);
                // SettingActivity is started with the "action" extra set to "1".
                settingIntent.putExtra("action", "1");
                startActivity(settingIntent);
                break;
        }
    }
}
