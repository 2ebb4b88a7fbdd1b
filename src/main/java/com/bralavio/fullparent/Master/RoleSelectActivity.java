/*
 * Lets a signed-in user pick a role, then switches the server-side session to that role and opens
 * the screen that matches the server's answer. onResume reloads the user's role list into
 * SSApplication.loginData, and the click handlers, hasNonMasterRole and changeRole all read that
 * shared list. A click goes to selectRole, which may first run a library-teacher audit check, then
 * logs out the current role before changeRole. The role confirmed by the server is stored through
 * UserPrefs. The master-teacher option and a "6" result from changeRole go through
 * checkMasterStatus instead. On create, a version check may show an update dialog that uses the
 * same dialog field as the teacher-info prompt.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LibTeacherStatusData;
import com.bralavio.fullparent.Master.Data.LoginData;
import com.bralavio.fullparent.Master.Data.MasterCheckStatusData;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.AppDirs;
import com.bralavio.fullparent.Utils.CommenUtil;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 角色选择
 */
public class RoleSelectActivity extends BaseActivity {
    /**
     * Tag used both to register this activity with SSApplication and to label every log line it
     * writes.
     */
    private String logTag = RoleSelectActivity.class.getSimpleName();
    private Context context;

    private LinearLayout roleOneLayout, roleTwoLayout, masterTeacherLayout;
    private ImageView roleOneIcon, roleTwoIcon, roleThreeIcon;
    private TextView roleOneText, roleTwoText, roleThreeText;

    /**
     * The one dialog slot for this screen, used by the update prompt and the teacher-info prompt;
     * whichever is created last replaces the reference, and onDestroy dismisses whatever is still
     * held here.
     */
    private Dialog dialog;
    /**
     * One-shot pass for the audit gate in selectRole: checkLibTeacherStatus sets it when the audit
     * status is 4, and selectRole clears it as soon as the gate is passed, so the next selection
     * is checked again.
     */
    private boolean libTeacherAudited;

    /**
     * Binds the role option views, restores the highlight for the role saved in UserPrefs, and
     * starts the version check; the role list itself is loaded later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        SSApplication.registerActivity(this, logTag);
        context = this;

        roleOneLayout = (LinearLayout) findViewById(R.id.role_one_ll);
        masterTeacherLayout = (LinearLayout) findViewById(R.id.master_teacher_ll);
        roleTwoLayout = (LinearLayout) findViewById(R.id.role_two_ll);
        roleOneIcon = (ImageView) findViewById(R.id.role_one_selected_img);
        roleTwoIcon = (ImageView) findViewById(R.id.role_two_selected_img);
        roleOneText = (TextView) findViewById(R.id.role_one_des_tv);
        roleTwoText = (TextView) findViewById(R.id.role_two_des_tv);
        roleThreeIcon = (ImageView) findViewById(R.id.role_three_selected_icon);
        roleThreeText = (TextView) findViewById(R.id.role_three_des_icon);

        // An empty stored role leaves the layout's default look untouched; values other than "1"
        // to "4" also fall through and change nothing.
        String roleType = UserPrefs.getUserRole();
        if (!TextUtils.isEmpty(roleType)) {
            if ("1".equals(roleType)) {
                roleOneIcon.setVisibility(View.VISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.white));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleOneText.setBackgroundResource(R.drawable.role_status_yes);
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
            } else if ("2".equals(roleType)) {
                roleOneIcon.setVisibility(View.INVISIBLE);
                roleTwoIcon.setVisibility(View.VISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setTextColor(getResources().getColor(R.color.white));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setBackgroundResource(R.drawable.role_status_yes);
                roleOneText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
            } else if ("3".equals(roleType)) {
                roleOneIcon.setVisibility(View.INVISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.VISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.white));
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleOneText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_yes);
            } else if ("4".equals(roleType)) {
                roleOneIcon.setVisibility(View.VISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.white));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleOneText.setBackgroundResource(R.drawable.role_status_yes);
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
            }
        }

        // Runs once per creation; the update dialog it may show is kept in the dialog field and
        // released in onDestroy.
        checkVersion();
    }

    /**
     * Dismisses any dialog still showing and drops the reference, so neither the update prompt nor
     * the teacher prompt outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Returns true when the loaded role list has entries and is not exactly the single role "6".
     * For example, ["6"] gives false, ["6","2"] gives true, and a missing loginData or a null or
     * empty list gives false.
     */
    private boolean hasNonMasterRole() {
        if (!(SSApplication.loginData == null || SSApplication.loginData.getRoleTypeList() == null || SSApplication.loginData.getRoleTypeList().size() <= 0)) {
            if (SSApplication.loginData.getRoleTypeList().size() != 1 || !SSApplication.loginData.getRoleTypeList().contains("6")) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Switches the session to roleType. When a role is already stored, the current role is logged
     * out first and changeRole runs only after a "success" response. The loading indicator shown
     * here is dismissed on every outcome, either here or in changeRole.
     */
    private void selectRole(final String roleType) {
        // Any role other than "6" first needs a passed library-teacher audit when the user holds
        // no role besides "6". checkLibTeacherStatus calls back into this method after setting
        // libTeacherAudited, so the second pass skips this branch.
        if (!"6".equals(roleType) && !hasNonMasterRole() && !libTeacherAudited) {
            checkLibTeacherStatus(roleType);
            return;
        }
        // Cleared right after the gate is passed, so one audit result lets exactly one selection
        // through.
        libTeacherAudited = false;

        showLoadingText("");
        // With no stored role there is nothing to log out, so the switch is requested directly.
        if (TextUtils.isEmpty(UserPrefs.getUserRole())) {
            changeRole(roleType);
            return;
        }
        Logger.info(logTag, "logout ");
        Map<String, Object> map = new HashMap<>();
        // The logout request names the role currently stored, not the one being selected.
        map.put("roleType", UserPrefs.getUserRole());

        ApiClient.getInstance().getApi().logoutRole(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        // A non-success logout stops here without switching and without showing
                        // the server message; the user stays on this screen.
                        if ("success".equals(response.getStatus())) {
                            changeRole(roleType);
                        } else {
                            dismissLoading();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Dispatches clicks by view id. Each role option updates the three highlight views before any
     * network call, so the highlight changes even if the switch later fails.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.txt_register:
                finish();
                return;
            case R.id.role_one_ll:
                roleOneIcon.setVisibility(View.VISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.white));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleOneText.setBackgroundResource(R.drawable.role_status_yes);
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
                // The first option sends "4" when the loaded role list contains "4", and "1"
                // otherwise, including when loginData or its list is missing.
                if (!(SSApplication.loginData == null || SSApplication.loginData.getRoleTypeList() == null
                        || !SSApplication.loginData.getRoleTypeList().contains("4"))) {
                    selectRole("4");
                    return;
                } else {
                    selectRole("1");
                    return;
                }
            case R.id.role_two_ll:
                roleOneIcon.setVisibility(View.INVISIBLE);
                roleTwoIcon.setVisibility(View.VISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setTextColor(getResources().getColor(R.color.white));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setBackgroundResource(R.drawable.role_status_yes);
                roleOneText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
                selectRole("2");
                return;
            // Clears all three highlights and, instead of calling selectRole, asks the server for
            // the master-teacher check status, which decides the next screen.
            case R.id.master_teacher_ll:
                roleOneIcon.setVisibility(View.INVISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.INVISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleOneText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_no);
                checkMasterStatus();
                return;
            case R.id.role_three_ll:
                roleOneIcon.setVisibility(View.INVISIBLE);
                roleTwoIcon.setVisibility(View.INVISIBLE);
                roleThreeIcon.setVisibility(View.VISIBLE);
                roleOneText.setTextColor(getResources().getColor(R.color.gray));
                roleTwoText.setTextColor(getResources().getColor(R.color.gray));
                roleThreeText.setTextColor(getResources().getColor(R.color.white));
                roleTwoText.setBackgroundResource(R.drawable.role_status_no);
                roleOneText.setBackgroundResource(R.drawable.role_status_no);
                roleThreeText.setBackgroundResource(R.drawable.role_status_yes);
                selectRole("3");
                return;
            // Both agreement links open WebActivity and tell it which page to show through the
            // intent's type string rather than an extra.
            case R.id.txt_user_server_agreement:
                Intent intent = new Intent(context, WebActivity.class);
                intent.setType(context.getString(R.string.text_service_item));
                context.startActivity(intent);
                return;
            case R.id.txt_private_agreement:
                Intent privacyIntent = new Intent(context, WebActivity.class);
                privacyIntent.setType(context.getString(R.string.text_teacher_item));
                context.startActivity(privacyIntent);
                return;
            default:
                return;
        }
    }

    /**
     * Asks the server to switch the user to roleType. On success, it saves the returned profile
     * fields and routes by the role the server returns, which may differ from the one requested.
     * On a failed call, it resets the profile fields and sends the user back to WeixinLogActivity.
     */
    private void changeRole(final String roleType) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserPrefs.getUserId());
        map.put("roleType", roleType);

        ApiClient.getInstance().getApi().changeRoleNew(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.info(logTag, "changeRole datas= " + response.toString());
                        dismissLoading();
                        if ("success".equals(response.getStatus())) {
                            // The inner roleType shadows the parameter, so every check below uses
                            // the server's answer. isRemind, roleType and isBindWeixin are read
                            // without a has() check, unlike userPhoto.
                            int remind = response.getData().get("isRemind").getAsInt();
                            String roleType = response.getData().get("roleType").getAsString();
                            int bindWeixin = response.getData().get("isBindWeixin").getAsInt();
                            // A missing or empty userPhoto clears the stored header image; a
                            // non-empty value is saved as a full URL by prefixing the image host
                            // to the returned path.
                            if (response.getData().has("userPhoto")) {
                                String photo = response.getData().get("userPhoto").getAsString();
                                if (!TextUtils.isEmpty(photo)) {
                                    UserPrefs.setHeaderImageUrl("https://img.example" + photo);
                                } else {
                                    UserPrefs.setHeaderImageUrl("");
                                }
                            } else {
                                UserPrefs.setHeaderImageUrl("");
                            }

                            // Saved before routing, so every branch below starts with the returned
                            // role stored; failure branches then clear it again.
                            UserPrefs.setUserRole(roleType);
                            UserPrefs.setBindWeixin(bindWeixin);
                            UserPrefs.setRemind(remind);

                            // Roles "2", "3" and "6" open their business screen only when the role
                            // list loaded in onResume also contains that role. A missing loginData
                            // takes the failure path as well.
                            if (roleType.equals("2")) {
                                if (!(SSApplication.loginData == null || !SSApplication.loginData.getRoleTypeList().contains("2"))) {
                                    finish();
                                    startActivity(new Intent(context, HouseBusinessActivity.class));
                                } else {
                                    // Clearing the stored role makes the next selectRole skip the
                                    // logout call, since there is no granted role to log out.
                                    // RoleFailActivity learns which role was refused from the
                                    // intent type.
                                    UserPrefs.setUserRole("");
                                    Intent intent = new Intent(context, RoleFailActivity.class);
                                    intent.setType("2");
                                    startActivity(intent);
                                }
                            } else if (roleType.equals("3")) {
                                if (!(SSApplication.loginData == null || !SSApplication.loginData.getRoleTypeList().contains("3"))) {
                                    finish();
                                    startActivity(new Intent(context, OrganBusinessActivity.class));
                                } else {
                                    UserPrefs.setUserRole("");
                                    Intent intent = new Intent(context, RoleFailActivity.class);
                                    intent.setType("3");
                                    startActivity(intent);
                                }
                            } else if (roleType.equals("6")) {
                                // A "6" not yet in the role list falls back to checkMasterStatus,
                                // which routes by the application status instead of showing
                                // RoleFailActivity.
                                if (!(SSApplication.loginData == null || !SSApplication.loginData.getRoleTypeList().contains("6"))) {
                                    finish();
                                    startActivity(new Intent(context, MasterTeacherBusinessActivity.class));
                                } else {
                                    UserPrefs.setUserRole("");
                                    checkMasterStatus();
                                }
                            } else {
                                // Any other returned role, such as "1" or "4", is routed by the
                                // shared post-login navigation without finishing this screen here.
                                CommenUtil.navigateAfterLogin(RoleSelectActivity.this, false);
                            }
                        } else {
                            // A non-success response keeps the previously stored role and only
                            // shows the server message.
                            ToastUtils.showToast(context, response.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    // On a transport or parsing error, the header image and mobile are cleared,
                    // the Weixin binding and remind flags are set to 2 and 1, and the user is sent
                    // back to the Weixin login screen.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        UserPrefs.setHeaderImageUrl("");
                        UserPrefs.setUserMobile("");
                        UserPrefs.setBindWeixin(2);
                        UserPrefs.setRemind(1);
                        ToastUtils.showToast(context, getString(R.string.data_error));
                        startActivity(new Intent(context, WeixinLogActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Shows a loading indicator, asks the server for the master-teacher application status, and
     * routes by the returned status code. The indicator is dismissed after a response of any
     * status and on error.
     */
    private void checkMasterStatus() {
        showLoadingText("");
        ApiClient.getInstance().getApi().getCuratorCheckStatus(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            MasterCheckStatusData checkStatusData = gson.fromJson(response.getData(), MasterCheckStatusData.class);
                            Intent intent = new Intent();
                            // Statuses 2 and 3 open the status screen with the parsed data, 1
                            // shows the teacher-info prompt, and 4 grants role "6". Any other
                            // value opens the info form. The default label sitting before case 4
                            // does not change which case matches.
                            switch (checkStatusData.getStatus()) {
                                case 2:
                                case 3:
                                    Intent statusIntent = new Intent(context, MasterTeacherStatusActivity.class);
                                    statusIntent.putExtra("status_data", checkStatusData);
                                    startActivity(statusIntent);
                                    break;
                                case 1:
                                    showTeacherInfoDialog(checkStatusData.getPhone());
                                    break;
                                // The info form gets teacher_status 1 and the phone from the
                                // response; showTeacherInfoDialog passes the same two extras.
                                default:
                                    Logger.info(logTag, "----------------------");
                                    intent.setClass(context, MasterTeacherInfoActivity.class);
                                    intent.putExtra("teacher_status", 1);
                                    intent.putExtra("teacher_phone", checkStatusData.getPhone());
                                    startActivity(intent);
                                    break;
                                // Stores role "6" locally without calling changeRole, then
                                // replaces this screen with the master-teacher business screen.
                                case 4:
                                    UserPrefs.setUserRole("6");
                                    Intent businessIntent = new Intent(context, MasterTeacherBusinessActivity.class);
                                    finish();
                                    startActivity(businessIntent);
                                    break;
                            }
                        } else {
                            ToastUtils.showToast(context, response.getMsg());
                        }
                        // Runs after both the success and the non-success branches, so the
                        // indicator also goes away after navigating or showing the toast.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.data_error));
                    }
                });
    }

    /**
     * Builds a two-button prompt into the shared dialog field. The first listener closes the
     * prompt and opens MasterTeacherInfoActivity with teacher_status 1 and the given phone; the
     * second only closes it.
     */
    private void showTeacherInfoDialog(final String teacherPhone) {
        dialog = DialogHelper.createSimpleDialog(context, context.getString(R.string.hint),
                context.getString(R.string.master_teacher_status_dialog_info),
                context.getString(R.string.go_to), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nulling the field after dismissing keeps onDestroy from acting on a
                        // dialog that is already closed.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, MasterTeacherInfoActivity.class);
                        intent.putExtra("teacher_status", 1);
                        intent.putExtra("teacher_phone", teacherPhone);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });

        // Shown only if the helper returned a dialog that is not already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Fetches the library-teacher audit status for the gate in selectRole. Only status 4 resumes
     * the selection of roleType; the other statuses leave for another screen, and no loading
     * indicator is shown for this call.
     */
    private void checkLibTeacherStatus(final String roleType) {
        ApiClient.getInstance().getApi().getLibTeacherAuditInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        Logger.info(logTag, "findLibTeacherAuditInfo datas= " + response.toString());
                        // A non-success response is ignored, so the click appears to do nothing
                        // apart from the highlight change.
                        if ("success".equals(response.getStatus())) {
                            LibTeacherStatusData statusData = gson.fromJson(response.getData(), LibTeacherStatusData.class);
                            switch (statusData.getStatus()) {
                                // Any status other than 1 to 4 sends the user to the Weixin login
                                // screen and closes this one.
                                default:
                                    startActivity(new Intent(context, WeixinLogActivity.class));
                                    finish();
                                    break;
                                case 2:
                                case 3:
                                    Intent intent = new Intent(context, SchoolTeacherStatusActivity.class);
                                    intent.putExtra("status_data", statusData);
                                    startActivity(intent);
                                    break;
                                // Setting the flag before the recursive call is what lets
                                // selectRole pass its gate; the call then clears the flag again.
                                case 4:
                                    libTeacherAudited = true;
                                    selectRole(roleType);
                                    break;
                                case 1:
                                    Intent infoIntent = new Intent(context, SchoolTeacherInfoActivity.class);
                                    infoIntent.putExtra("teacher_status", 1);
                                    startActivity(infoIntent);
                                    break;
                            }
                        }

                    }
                }, new ErrorConsumer() {
                    // Errors are only logged, and the selection is silently dropped.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info(logTag, "feedback accept throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Reloads the role list every time the screen comes to the front, so returning from a status
     * or info screen picks up any role newly granted by the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLoginData();
    }

    /**
     * Trims the voice cache each time the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        trimCacheFiles();
    }

    /**
     * Deletes the oldest-listed voice files so that at most 20 remain. The order is whatever
     * listFiles returns, and files are deleted from the start of that array.
     */
    private void trimCacheFiles() {
        File dir = new File(AppDirs.voiceDir);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read, so nothing is
        // deleted.
        if (files == null) {
            Logger.error("error", "空目录");
            return;
        }
        int fileCount = files.length;
        // keep at most 20 files in the directory
        if (fileCount > 20) {
            // For example, with 25 files the loop runs for indexes 0 to 4, deleting five files and
            // leaving the last 20 in array order.
            for (int i = 0; i < fileCount - 20; i++) {
                File f = new File(files[i].getAbsolutePath());
                MediaFileUtils.deleteFileQuietly(f);
            }
        }
    }

    /**
     * Fetches the user's role list and stores it in SSApplication.loginData. hasNonMasterRole,
     * doClick and changeRole read that list later. Any failure returns the user to the Weixin
     * login screen.
     */
    private void loadLoginData() {
        ApiClient.getInstance().getApi().getRoleNew(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        if ("success".equals(response.getStatus())) {
                            LoginData data = gson.fromJson(response.getData(), LoginData.class);
                            // Stored even when the parse yields null; every reader of loginData
                            // checks for null before use.
                            SSApplication.loginData = data;
                            if (data != null) {
                                // When the list contains "1", this screen is finished and the
                                // switch to "1" is started at once, without waiting for a click.
                                if (data.getRoleTypeList().contains("1")) {
                                    finish();
                                    selectRole("1");
                                }
                            }
                        } else {
                            // A non-success answer is treated like a lost session: back to Weixin
                            // login.
                            startActivity(new Intent(context, WeixinLogActivity.class));
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        startActivity(new Intent(context, WeixinLogActivity.class));
                        finish();
                    }
                });
    }

    /**
     * Asks the server for the latest version and, if it is newer than the installed one, shows an
     * update dialog. When the update is mandatory, that dialog cannot be cancelled and refusing it
     * finishes every activity.
     */
    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 5);

        ApiClient.getInstance().getApi().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        JsonElement elem = response.getData();
                        // A non-success status ends the check with no dialog.
                        if (!response.getStatus().equals("success")) {
                            return;
                        }
                        // Only a JSON object payload is parsed; a null, JSON null or non-object
                        // payload is skipped.
                        if (elem != null && !elem.isJsonNull() && elem.isJsonObject()) {
                            final VersionInfo versionInfo = new Gson().fromJson(elem.getAsJsonObject(), VersionInfo.class);
                            Logger.info(logTag, "accept: mVersionInfo = " + versionInfo.toString());
                            // Versions are compared as integers after removing the dots. For
                            // example, a server "2.1.0" becomes 210, and an installed "2.0.9"
                            // becomes 209, so 210 > 209 shows the dialog.
                            int versionCode = Integer.parseInt(versionInfo.getVersion().replace(".", ""));
                            int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context)
                                    .replace(".", ""));
                            Logger.debug(logTag, "versionCode" + versionCode + ":versionNow" + versionNow);
                            String message = String.format(context.getString(R.string.update_last_version),
                                    versionInfo.getVersion());
                            // An equal or older server version shows nothing.
                            if (versionCode > versionNow) {
                                versionInfo.setUpdate(true);

                                // Any dialog already showing is closed and replaced, because the
                                // field holds only one dialog.
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
                                }

                                // The first listener takes the refuse text and the second the
                                // update text. Refusing closes the dialog and, when isNeedUpdate
                                // is true, finishes all activities through ActivityStack.
                                // Accepting opens UpdateActivity with the VersionInfo under the
                                // extra key "key".
                                dialog = DialogHelper.createIconDialog(
                                        context,
                                        R.drawable.ic_smiley_face,
                                        message,
                                        context.getString(R.string.update_hint),
                                        context.getString(R.string.update_refuse_version),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }

                                                if (versionInfo.isNeedUpdate()) {
                                                    //强制
                                                    ActivityStack.getInstance().finishAll();
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                                Intent intent = new Intent(context,
                                                        UpdateActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("key", versionInfo);
                                                context.startActivity(intent);
                                            }
                                        });

                                if (dialog != null && !dialog.isShowing()) {
                                    // A mandatory update turns off back-button and outside-touch
                                    // cancel, so the dialog can only be closed through one of its
                                    // two buttons.
                                    if (versionInfo.isNeedUpdate()) {
                                        dialog.setCancelable(false);
                                    }
                                    dialog.show();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    // Version-check failures are only logged and never block role selection.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info(logTag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }
}
