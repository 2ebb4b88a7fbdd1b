/*
 * Serves as the teacher home screen, showing the signed-in teacher's profile, role tiles and
 * service status, and sending each tap to the matching feature screen. On create it binds the
 * views and draws a first state from the login token alone. On every resume it fetches the teacher
 * profile into teacherData, checks the server's app version, and deletes old local upload records
 * and their files. refreshUi turns teacherData into roleList, hasRoles and one of three role
 * layouts, and doClick reads those same fields to route taps. A single dialog field is shared by
 * the update prompt and the agreement prompt, and pressing back twice within two seconds closes
 * the app.
 */
package com.bralavio.fullparent.Master;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LibTeacherStatusData;
import com.bralavio.fullparent.Master.Data.TeacherBaseData;
import com.bralavio.fullparent.Parent.Data.LocalUploadPicData;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Extends BaseActivity, whose shared static gson instance parses the profile response in
 * loadTeacherInfo.
 */
public class TeacherBusinessActivity extends BaseActivity {
    /**
     * Message code that handleBackPress posts with a 2000 ms delay; when the handler receives it,
     * exitPressed is cleared and the double-press window ends.
     */
    private static final int WHAT_EXIT = 1002;
    /**
     * Request code passed with the permission request; any code that reads the permission result
     * must compare against this same value.
     */
    private static final int REQUEST_STORAGE = 6000;
    /**
     * Used as the log tag and also sent as the intent type when opening
     * OrganStudentHomeworkActivity.
     */
    private String tag="TeacherBusinessActivity";
    private Context context;
    /**
     * Latest profile parsed from correctTeacherInfo. It is null until the first successful
     * response, and a 401 that clears the token does not reset it.
     */
    private TeacherBaseData teacherData;
    /**
     * One slot shared by the version-update dialog and the agreement web dialog. Each creator
     * dismisses and drops whatever dialog is held before storing its own, so at most one is
     * tracked at a time.
     */
    private Dialog dialog;
    private RoundedImageView avatarView;
    private ImageView statusIcon;
    private TextView nameText;
    private TextView rolesText;
    private TextView roleTitleText;
    private TextView subtitleText;
    private TextView waitingBadgeText;
    private RelativeLayout teacherInfoLayout;
    private LinearLayout roleGridLayout;
    private LinearLayout twoRoleLayout;
    private RelativeLayout singleRoleLayout;
    private ImageView homeworkBadgeOne;
    private ImageView difficultBadgeOne;
    private ImageView homeworkBadgeMany;
    private ImageView difficultBadgeMany;
    private LinearLayout summerReviewLayout;
    private LinearLayout masterEntryLayout;

    private RelativeLayout role4Layout, role2Layout, role3Layout;
    private ImageView onlineSwitchIcon;
    private TextView onlineText;
    private LinearLayout role30Layout;

    /**
     * Captured once in initViews. Showing and dismissing the popup change alpha on this same
     * object and then write it back to the window.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    /**
     * Bottom sheet for choosing online or offline; only opened for accounts holding role 30.
     */
    private PopupWindow popupWindow;
    private ImageView onlineOnIcon, onlineOffIcon;

    private List<String> roleList;//角色列表
    /**
     * Set true by refreshUi only when roleList is non-empty. When false, the role tiles in doClick
     * open the school-teacher info screen instead of the role's feature.
     */
    private boolean hasRoles;



    private LinearLayout serviceLayout;
    private TextView serviceText;
    private ImageView roleTwoArrow;
    /**
     * True from the first back press until WHAT_EXIT arrives 2000 ms later; a second press while
     * it is true closes the app.
     */
    private boolean exitPressed;
    /**
     * Created in initViews with no looper argument, so it is bound to the looper of the thread
     * that runs onCreate.
     */
    private Handler handler;
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first. Only permissions not yet granted are requested,
        // and when all three are held no request is made.
        requestStoragePermissions();
    }

    /**
     * 获取存储及电话状态权限
     */
    private void requestStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!permissions.isEmpty()) {
            // The list is copied into an array of its own size, so the request holds exactly the
            // missing permissions.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_STORAGE);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_manager_layout);
        // context must be set before initViews, because the popup layout is inflated with
        // LayoutInflater.from(context).
        context=this;
        initViews();
        // At this point teacherData is still null, so refreshUi can only draw the logged-in or
        // logged-out state from the token; the full profile follows once loadTeacherInfo succeeds.
        refreshUi();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // These three calls run on every resume. The two network calls report back through their
        // subscribe callbacks rather than returning values, and the cleanup runs directly inside
        // onResume.
        loadTeacherInfo();
        checkVersion();
        cleanExpiredUploads();
    }

    /**
     * Sends the token plus a body carrying a fixed type value of 5, and shows an update dialog
     * only when the server's version is higher than the installed one.
     */
    private void checkVersion(){
        Map<String,Object> params = new HashMap<>();
        params.put("type", 5);
        ApiClient.getInstance().getService()
                .getHomeVersion(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        JsonElement je = result.getData();
                        // Acts only when the status is exactly "success" and data is a JSON
                        // object; any other reply does nothing.
                        if(result.getStatus().equals("success") && je!=null && !je.isJsonNull() && je.isJsonObject()) {
                            final VersionInfo versionInfo = new Gson().fromJson(je.getAsJsonObject(), VersionInfo.class);
                            Logger.i(tag, "accept: mVersionInfo = " + versionInfo.toString());
                            // Both versions are compared as integers after removing the dots. For
                            // example, server "2.3.1" becomes 231 and local "2.2.9" becomes 229;
                            // since 231 > 229 the dialog is shown.
                            int versionCode = Integer.parseInt(versionInfo.getVersion().replace(".", ""));
                            int versionNow = Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""));
                            Logger.d(tag, "versionCode=" + versionCode + ", versionNow=" + versionNow);
                            String content = String.format(context.getString(R.string.versionUpdateContetn), versionInfo.getVersion());
                            if (versionCode > versionNow) {
                                // Marks the VersionInfo object that is later handed to
                                // UpdateActivity as the intent extra.
                                versionInfo.setUpdate(true);
                                // Any dialog still held in the shared field, including the
                                // agreement dialog, is closed and replaced here.
                                if (dialog != null) {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    dialog = null;
                                }
                                // The first listener dismisses the dialog and, for a forced
                                // update, closes every activity; the second dismisses it and opens
                                // UpdateActivity.
                                dialog = DialogHelper.createIconDialog(context, R.drawable.update_icon, content, context.getString(R.string.cancel), context.getString(R.string.versionUpdate),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                                if (versionInfo.isNeedUpdate()) {
                                                    // When the update is forced, declining it closes
                                                    // every activity tracked by ActivityStack.
                                                    ActivityStack.getInstance().finishAll();
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    dialog = null;
                                                }
                                                Intent intent = new Intent(context, UpdateActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // The VersionInfo travels under the extra key "key",
                                                // so UpdateActivity must read it under that same
                                                // name.
                                                intent.putExtra("key", versionInfo);
                                                context.startActivity(intent);
                                            }
                                        });
                                if (dialog != null) {
                                    if (!dialog.isShowing()) {
                                        // For a forced update the dialog is made non-cancelable,
                                        // so back presses and outside taps cannot close it; only
                                        // its two buttons can.
                                        if (versionInfo.isNeedUpdate())
                                            dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors are only logged; no dialog or toast is shown.
                        Logger.i(tag, "getVersion accept: throwable = " + throwable.getMessage());
                    }
                });
    }

    private void loadTeacherInfo() {
        // Sends only the token. On success the whole teacherData is replaced and the screen is
        // redrawn.
        ApiClient.getInstance().getService().correctTeacherInfo(UserPrefs.getToken())
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        if ("success".equals(responseResult.getStatus())) {
                            // The parsed object replaces teacherData entirely, and refreshUi then
                            // rebuilds roleList and the layouts from it.
                            teacherData = BaseActivity.gson.fromJson(responseResult.getData(), TeacherBaseData.class);
                            refreshUi();
                        } else {
                            // On a non-success status the server message is shown and the previous
                            // teacherData is kept.
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i(tag, throwable.getMessage());
                        if (throwable.getMessage() != null) {
                            // A 401 is detected by searching the error message text. Clearing the
                            // token to "" makes the TextUtils.isEmpty checks in refreshUi and
                            // doClick treat the user as logged out, so the next tap opens
                            // WeixinLogActivity.
                            if (throwable.getMessage().contains("401")) {
                                UserPrefs.setToken("");
                                refreshUi();
                            }
                        }
                    }
                });
    }

    private void initViews() {
        // getAttributes hands back the window's own LayoutParams, and this reference is reused to
        // dim and restore the window around the popup.
        windowParams = getWindow().getAttributes();
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // The window's top view, used as the anchor when the online popup is shown at the bottom
        // of the screen.
        rootView = viewGroup.getRootView();
        teacherInfoLayout = (RelativeLayout) findViewById(R.id.teacherInfoLayout);
        avatarView = (RoundedImageView) findViewById(R.id.avatar);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        roleGridLayout = (LinearLayout) findViewById(R.id.roleGridLayout);
        twoRoleLayout = (LinearLayout) findViewById(R.id.twoRoleLayout);
        singleRoleLayout = (RelativeLayout) findViewById(R.id.singleRoleLayout);
        homeworkBadgeOne = (ImageView) findViewById(R.id.homeworkBadgeOne);
        difficultBadgeOne = (ImageView) findViewById(R.id.difficultBadgeOne);
        homeworkBadgeMany = (ImageView) findViewById(R.id.homeworkBadgeMany);
        difficultBadgeMany = (ImageView) findViewById(R.id.difficultBadgeMany);
        roleTitleText = (TextView) findViewById(R.id.roleTitleText);
        waitingBadgeText = (TextView) findViewById(R.id.waitingBadgeText);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        masterEntryLayout = (LinearLayout) findViewById(R.id.masterEntryLayout);
        nameText = (TextView) findViewById(R.id.nameText);
        rolesText = (TextView) findViewById(R.id.rolesText);
        role4Layout = (RelativeLayout) findViewById(R.id.role4Layout);
        role2Layout = (RelativeLayout) findViewById(R.id.role2Layout);
        role3Layout = (RelativeLayout) findViewById(R.id.role3Layout);
        onlineSwitchIcon = (ImageView) findViewById(R.id.onlineSwitch);
        onlineText = (TextView) findViewById(R.id.onlineText);
        role30Layout = (LinearLayout) findViewById(R.id.role30Layout);
        serviceLayout = (LinearLayout) findViewById(R.id.service_layout);
        serviceText = (TextView) findViewById(R.id.service_text);
        roleTwoArrow = (ImageView) findViewById(R.id.roleTwoArrow);
        //在线未在线弹窗
        final View popView = LayoutInflater.from(context).inflate(R.layout.item_online_popwindow, null);
        onlineOnIcon = (ImageView) popView.findViewById(R.id.onlineOn);
        onlineOffIcon = (ImageView) popView.findViewById(R.id.onlineOff);
        // Full width, content height and focusable. The rootView passed here is swapped for
        // popView on the next line, so popView is what actually appears.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popView);
        findViewById(R.id.userAgreementEntry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                // The page's key, taken from a string resource, is carried in the intent's type
                // field.
                intent.setType(context.getString(R.string.text_service_item));
                context.startActivity(intent);
            }
        });
        findViewById(R.id.privacyPolicyEntry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.setType(context.getString(R.string.text_teacher_item));
                context.startActivity(intent);
            }
        });
        // Restores full opacity whenever the popup closes, whether through popCancel, the
        // setOnlineStatus callbacks or an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);

            }
        });

        // Must exist before onCreate calls refreshUi, which clears and refills this list.
        roleList = new ArrayList<>();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only WHAT_EXIT is handled; any other message code is ignored.
                switch (msg.what) {
                    case WHAT_EXIT:
                        exitPressed = false;
                        break;
                }

            }
        };
        summerReviewLayout = (LinearLayout) findViewById(R.id.summerReviewLayout);
        // Has its own listener, so unlike the doClick targets it opens without any token or
        // account-status check.
        summerReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeacherBusinessActivity.this, SummerReviewSelectActivity.class));
            }
        });

    }
    //    跳转到校本老师信息页面
    private void openSchoolTeacherInfo() {
        Intent staffIntent = new Intent(context, SchoolTeacherInfoActivity.class);
        // Always sends teacher_status 1 to the info screen.
        staffIntent.putExtra("teacher_status", 1);
        startActivity(staffIntent);
    }
    //    设置在线状态
    private void setOnlineStatus(final int online) {
        Map<String, Object> params = new HashMap<>();
        params.put("isOnline", online);
        ApiClient.getInstance().getService().setIsOnline(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.schedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            teacherData.setOnline(online);
                            // The local flag changes first, so refreshUi redraws the switch icon
                            // and label from the new value.
                            refreshUi();
                        }
                        // The popup closes and the server message is shown whether or not the
                        // status was "success".
                        popupWindow.dismiss();
                        ToastUtils.showToast(context, result.getMsg());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the popup is closed and
                        // a generic request-error toast is shown.
                        super.accept(throwable);
                        popupWindow.dismiss();
                        ToastUtils.showToast(context, getString(R.string.request_error));
                    }
                });
    }

    /**
     * Routes a tap in a fixed order: a missing token sends the user to login; an account status
     * other than 4 overrides the tapped view; only when teacherData is null or its status is 4
     * does the switch on the view ID run.
     */
    public void doClick(View v) {
        if (TextUtils.isEmpty(UserPrefs.getToken())) {

            startActivity(new Intent(context, WeixinLogActivity.class));
            return;
        } else if (teacherData != null && teacherData.getStatus() != 4) {
            // Status 1 opens the school-teacher info screen; any other status except 4 opens the
            // status screen with the teacher's name and status.
            if (teacherData.getStatus() == 1) {
                openSchoolTeacherInfo();
                // Cleared here; the next refreshUi sets it again from the role list.
                hasRoles = false;
            } else {
                LibTeacherStatusData data = new LibTeacherStatusData();
                data.setTeacherName(teacherData.getTeacherName());
                data.setStatus(teacherData.getStatus());
                Intent intent = new Intent(context, SchoolTeacherStatusActivity.class);
                intent.putExtra("status_data", data);
                startActivity(intent);
            }
        } else {

            Intent intent;
            switch (v.getId()) {
                case R.id.teacherInfoLayout:
                case R.id.statusIcon:
                    startActivity(new Intent(context, SelfTeacherInfoActivity.class));
                    break;
                // Relies on roleList holding at least one code. Role 30 wins over all others.
                // Otherwise the first element decides, and since roleList is always built in the
                // order 4, 2, 3, server roles ["3","2"] give roleList [2, 3], which opens
                // HouseBusinessActivity as role 2.
                case R.id.singleRoleEntry:
                    intent = new Intent();
                    if (roleList.contains("30")) {
                        UserPrefs.setUserRole("30");
                        // The role code is carried in the intent's type field, not a MIME type.
                        // The same code is also stored with UserPrefs.setUserRole.
                        intent.setType("30");
                        intent.setClass(context, SelfLineBusinessActivity.class);
                    } else {
                        if (roleList.get(0).equals("4")) {
                            intent.setClass(context, SelfLineBusinessActivity.class);
                            UserPrefs.setUserRole("4");
                            intent.setType("4");

                        } else if (roleList.get(0).equals("2")) {
                            intent.setClass(context, HouseBusinessActivity.class);
                            UserPrefs.setUserRole("2");
                            intent.setType("2");
                        } else {
                            intent.setClass(context, OrganBusinessActivity.class);
                            UserPrefs.setUserRole("3");
                            intent.setType("3");
                        }
                    }

                    startActivity(intent);
                    break;
                // Role 30, when present, takes precedence over role 4, and both open
                // SelfLineBusinessActivity with the stored role matching the intent type.
                case R.id.role4GridLayout:
                case R.id.role4Layout:
                    if (hasRoles) {
                        Intent selfLineIntent = new Intent(context, SelfLineBusinessActivity.class);
                        if (roleList.contains("30")) {
                            UserPrefs.setUserRole("30");
                            selfLineIntent.setType("30");
                        } else {
                            UserPrefs.setUserRole("4");
                            selfLineIntent.setType("4");
                        }
                        startActivity(selfLineIntent);
                    } else {
                        openSchoolTeacherInfo();
                    }
                    break;
                case R.id.role3GridLayout:
                case R.id.role3Layout:
                    if (hasRoles) {
                        UserPrefs.setUserRole("3");
                        // Stores role 3 but, unlike the role-4 and single-role paths, sets no
                        // intent type.
                        startActivity(new Intent(context, OrganNantiListActivity.class));
                    } else {
                        openSchoolTeacherInfo();
                    }
                    break;
                case R.id.homeworkUploadLayout:
                case R.id.roleTwoArrow:
                case R.id.homeworkUploadText:
                    // All three homework-upload views share this branch and store role 2 before
                    // opening the upload screen.
                    if (hasRoles) {
                        UserPrefs.setUserRole("2");
                        startActivity(new Intent(context, HouseHomeworkUploadActivity.class));
                    } else {
                        openSchoolTeacherInfo();
                    }
                    break;
                case R.id.role2GridLayout:
                case R.id.role2TwoLayout:
                    if (hasRoles) {
                        UserPrefs.setUserRole("2");
                        startActivity(new Intent(context, HouseBusinessActivity.class));
                    } else {
                        openSchoolTeacherInfo();
                    }

                    break;
                case R.id.role30Info:
                    // For role 30 this opens the online/offline popup, marking the current state
                    // with one visible icon. For other accounts it opens the self teacher info
                    // screen.
                    if (roleList.contains("30")) {

                        if (teacherData.isOnline()) {
                            onlineOnIcon.setVisibility(View.VISIBLE);
                            onlineOffIcon.setVisibility(View.GONE);
                        } else {
                            onlineOnIcon.setVisibility(View.GONE);
                            onlineOffIcon.setVisibility(View.VISIBLE);
                        }
//                        可以设置上课和休息状态
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                        // Dims the window behind the popup; the dismiss listener set in initViews
                        // resets alpha to 1.
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        startActivity(new Intent(context, SelfTeacherInfoActivity.class));
                    }
                    break;
                case R.id.studentHomework:
                    // Role-30 accounts get an explanatory message dialog and the method returns
                    // without opening the screen; studyReport and classWrongCollect behave the
                    // same way.
                    if (roleList.contains("30")) {
                        DialogHelper.showMessageDialog(context, getString(R.string.role_tips30));
                        return;
                    }
                    intent = new Intent(context, OrganStudentHomeworkActivity.class);
                    intent.setType(tag);
                    startActivity(intent);
                    break;
                case R.id.onlineOnLayout:
                    setOnlineStatus(1);
                    break;
                case R.id.onlineOffLayout:
                    setOnlineStatus(0);
                    break;
                case R.id.studyReport:
                    if (roleList.contains("30")) {
                        DialogHelper.showMessageDialog(context, getString(R.string.role_tips30));
                        return;
                    }
                    startActivity(new Intent(context, TeacherClassStudyReportActivity.class));
                    break;
                // classManager, stageEvaluation and classRank open without the role-30 check that
                // the homework, report and wrong-collection entries apply.
                case R.id.classManager:
                    startActivity(new Intent(context, HouseListenUnitActivity.class));
                    break;
                case R.id.classWrongCollect:
                    if (roleList.contains("30")) {
                        DialogHelper.showMessageDialog(context, getString(R.string.role_tips30));
                        return;
                    }
                    startActivity(new Intent(context, TeacherClassWrongNewActivity.class));
                    break;
                case R.id.stageEvaluation:
                    startActivity(new Intent(context, HouseStageEvaluationActivity.class));
                    break;
                case R.id.classRank:
                    startActivity(new Intent(context, HouseRankActivity.class));
                    break;
                case R.id.popCancel:
                    // Dismissing here also triggers the dismiss listener, which restores the
                    // window alpha.
                    popupWindow.dismiss();
                    break;
                case R.id.masterEntryLayout:
                    startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
                    break;
            }
        }
    }

    /**
     * Redraws the screen in two stages: first defaults based only on whether a token exists, then,
     * when teacherData has roles, overrides driven by that data. It is called from onCreate, after
     * a successful profile load, after a 401, and after the online status changes.
     */
    private void refreshUi() {
        // Logged out: the role grid and the master entry are shown, the name reads as not logged
        // in, and the status icon becomes the login image.
        if (TextUtils.isEmpty(UserPrefs.getToken())){
            singleRoleLayout.setVisibility(View.GONE);
            twoRoleLayout.setVisibility(View.GONE);
            roleGridLayout.setVisibility(View.VISIBLE);

            rolesText.setVisibility(View.GONE);
            nameText.setText(getString(R.string.un_login));
            nameText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            ImageLoader.displayPlaceholder(context, R.drawable.head_bg, avatarView);
            statusIcon.setImageResource(R.drawable.login);
            masterEntryLayout.setVisibility(View.VISIBLE);
        }else {
            // Logged in: the name is blanked and placeholders are shown until teacherData fills
            // them; the master entry stays hidden unless role 6 is found below.
            nameText.setTextColor(getResources().getColor(R.color.colorGray2));
            nameText.setText("");
            ImageLoader.displayPlaceholder(context, R.drawable.default_female, avatarView);
            statusIcon.setImageResource(R.drawable.un_certified);
            masterEntryLayout.setVisibility(View.GONE);
        }
//            teacherData.getRoleTypeList()里面包含了6 显示大师生涯入口 否则不显示
        if (teacherData != null && teacherData.getRoleTypeList() != null && teacherData.getRoleTypeList().size() >= 1) {
            // Collects role labels joined by four spaces; it stays empty when none of the role
            // checks below match.
            String roleName = "";
            if (teacherData.getRoleTypeList().contains("6")) {
                masterEntryLayout.setVisibility(View.VISIBLE);
            } else {
                masterEntryLayout.setVisibility(View.GONE);
            }
            // An empty name or photo leaves the placeholder values set in the first stage.
            if (!TextUtils.isEmpty(teacherData.getTeacherName())) {
                nameText.setText(teacherData.getTeacherName());
            }
            if (!TextUtils.isEmpty(teacherData.gettPhoto())) {
                ImageLoader.displayImage(context, teacherData.gettPhoto(), avatarView);
            }
            // Rebuilt on every call in the fixed order 4, 2, 3, 30, whatever order the server
            // sends, and each code appears at most once because presence is tested with contains.
            // For example, ["30","2"] becomes [2, 30].
            roleList.clear();
            if (teacherData.getRoleTypeList().contains("4")) {
                roleList.add("4");
            }
            if (teacherData.getRoleTypeList().contains("2")) {
                roleList.add("2");
            }
            if (teacherData.getRoleTypeList().contains("3")) {
                roleList.add("3");
            }
            if (teacherData.getRoleTypeList().contains("30")) {
                roleList.add("30");
            }
            // Role 6 is tracked separately and never enters roleList, so on its own it does not
            // set hasRoles.
            boolean big6= teacherData.getRoleTypeList().contains("6");
            if (roleList.size() > 0) {

                hasRoles = true;
                rolesText.setVisibility(View.VISIBLE);

                // Whenever 30 is present, the single-role layout with the role-30 labels is used
                // and any other roles are left out of both the layout and roleName.
                if (roleList.contains("30")) {
//                        带小语种的情况不用管其他角色名称 都是在线小语种
                    role30Layout.setVisibility(View.VISIBLE);
                    roleName = getString(R.string.role30);

                    singleRoleLayout.setVisibility(View.VISIBLE);
                    twoRoleLayout.setVisibility(View.GONE);
                    roleGridLayout.setVisibility(View.GONE);

                    singleRoleLayout.setBackgroundResource(R.drawable.bg4);
                    roleTwoArrow.setVisibility(View.GONE);
                    roleTitleText.setText(getString(R.string.role30));
                    subtitleText.setText(getString(R.string.role4_subtitle));

                    // In this branch only the homework-waiting flag drives the badge.
                    if (teacherData.isHomeworkWaitingCorrect()) {
                        waitingBadgeText.setVisibility(View.VISIBLE);
                        waitingBadgeText.setText(getString(R.string.homework_waiting_correcting));
                    } else {
                        waitingBadgeText.setVisibility(View.GONE);
                    }
                    if (teacherData.isOnline()) {
                        onlineText.setText(getString(R.string.onLine));
                        onlineSwitchIcon.setImageResource(R.drawable.ic_switch_on);
                    } else {
                        onlineText.setText(getString(R.string.offLine));
                        onlineSwitchIcon.setImageResource(R.drawable.ic_switch_off);

                    }

                    // The agreement dialog keeps appearing until the user confirms it, which saves
                    // the flag. Until then every refreshUi for a role-30 account recreates it,
                    // replacing any dialog held in the shared field.
                    if (!UserPrefs.getTeacherPlatformCol()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }

                        dialog = DialogHelper.createWebDialog(context, "https://app.example/H5/agreement/CollectAgreement.html",  new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserPrefs.setTeacherPlatformCol(true);
                                if(dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
                                }
                            }
                        });
                        if (dialog != null) {
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }

                        }
                    }
                } else {
//                        根据角色类型 分别显示 在不同角色下不显示在线小语种 只显示角色名字
                    role30Layout.setVisibility(View.GONE);
                    // With exactly one role, the background, titles and roleName are chosen by
                    // roleList.get(0), which is 4, 2 or 3.
                    if (roleList.size() == 1) {
                        singleRoleLayout.setVisibility(View.VISIBLE);
                        twoRoleLayout.setVisibility(View.GONE);
                        roleGridLayout.setVisibility(View.GONE);
                        if (roleList.get(0).equals("4")) {
                            singleRoleLayout.setBackgroundResource(R.drawable.bg4);
                            roleTwoArrow.setVisibility(View.GONE);
                            roleTitleText.setText(getString(R.string.role4));
                            subtitleText.setText(getString(R.string.role4_subtitle));
                            roleName = getString(R.string.role4);
                        } else if (roleList.get(0).equals("2")) {
                            singleRoleLayout.setBackgroundResource(R.drawable.bg2);
                            roleTwoArrow.setVisibility(View.VISIBLE);
                            roleTitleText.setText(getString(R.string.role2));
                            subtitleText.setText(getString(R.string.role2_subtitle8));
                            roleName = getString(R.string.role2);
                        } else {
                            singleRoleLayout.setBackgroundResource(R.drawable.bg5);
                            roleTwoArrow.setVisibility(View.GONE);
                            roleTitleText.setText(getString(R.string.role3));
                            subtitleText.setText(getString(R.string.role3_subtitle));
                            roleName = getString(R.string.role3);
                        }
                        // When both flags are set, the waiting-answer text takes precedence over
                        // the waiting-correction text.
                        if (!teacherData.isDifficultQuestionWaitingAnswer()&&!teacherData.isHomeworkWaitingCorrect()){
                            waitingBadgeText.setVisibility(View.GONE);
                        }else {
                            waitingBadgeText.setVisibility(View.VISIBLE);
                            if (teacherData.isDifficultQuestionWaitingAnswer()) {
                                waitingBadgeText.setText(getString(R.string.homework_waiting_answer));
                            } else {
                                waitingBadgeText.setText(getString(R.string.homework_waiting_correcting));
                            }
                        }
                    } else if (roleList.size() == 2) {
                        singleRoleLayout.setVisibility(View.GONE);
                        twoRoleLayout.setVisibility(View.VISIBLE);
                        roleGridLayout.setVisibility(View.GONE);

                        if (!roleList.contains("3")) {
                            // Tiles hidden here are not made visible again anywhere in this
                            // method.
                            role3Layout.setVisibility(View.GONE);
                            roleName = getString(R.string.role4) + "    " + getString(R.string.role2);
                        }
                        if (!roleList.contains("2")) {
                            role2Layout.setVisibility(View.GONE);
                            roleName = getString(R.string.role4) + "    " + getString(R.string.role3);
                        }
                        if (!roleList.contains("4")) {
                            role4Layout.setVisibility(View.GONE);
                            roleName = getString(R.string.role2) + "    " + getString(R.string.role3);
                        }

                        if (teacherData.isHomeworkWaitingCorrect()) {
                            homeworkBadgeOne.setVisibility(View.VISIBLE);
                        } else {
                            homeworkBadgeOne.setVisibility(View.GONE);
                        }
                        if (teacherData.isDifficultQuestionWaitingAnswer()) {
                            difficultBadgeOne.setVisibility(View.VISIBLE);
                        } else {
                            difficultBadgeOne.setVisibility(View.GONE);
                        }
                    } else {
                        // Reached only when roleList is [4, 2, 3], since any list containing 30
                        // took the earlier branch.
                        roleName = getString(R.string.role4) + "    " + getString(R.string.role2) + "    " + getString(R.string.role3);

                        singleRoleLayout.setVisibility(View.GONE);
                        twoRoleLayout.setVisibility(View.GONE);
                        roleGridLayout.setVisibility(View.VISIBLE);
                        if (teacherData.isHomeworkWaitingCorrect()) {
                            homeworkBadgeMany.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the badge's space in the grid, whereas the two-role
                            // branch uses GONE.
                            homeworkBadgeMany.setVisibility(View.INVISIBLE);
                        }
                        if (teacherData.isDifficultQuestionWaitingAnswer()) {
                            difficultBadgeMany.setVisibility(View.VISIBLE);
                        } else {
                            difficultBadgeMany.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            } else {

                // Here roleTypeList is non-empty but holds none of 4, 2, 3 or 30, for example only
                // "6"; hasRoles becomes false and the role-30 and single layouts are hidden.
                role30Layout.setVisibility(View.GONE);
                hasRoles =false;
                rolesText.setVisibility(View.GONE);
                singleRoleLayout.setVisibility(View.GONE);
            }

            // Adds the role-6 label. For example, ["6"] gives just the big6 label, while ["4","6"]
            // gives role4 + "    " + big6.
            if (roleList.size()>0||big6){
                if (big6 ) {
                    if(TextUtils.isEmpty(roleName)){
                        roleName=getString(R.string.big6);
                    }else {
                        roleName+="    "+getString(R.string.big6);
                    }
                }
                rolesText.setText(roleName);
                rolesText.setVisibility(View.VISIBLE);
            }else {
                rolesText.setVisibility(View.GONE);
            }

            // Service types 1, 2 and 3 show their own text, with 3 filling in the expiry time; any
            // other value hides the service row. Placing default first does not change which case
            // matches.
            switch (teacherData.getServiceType()) {
                default:
                    serviceLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceText.setText(getString(R.string.service_try));
                    break;
                case 2:
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceText.setText(getString(R.string.service_experience));
                    break;
                case 3:
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceText.setText(String.format(getString(R.string.service_expire), teacherData.getServiceOutTime()));
                    break;
            }


        } else {
            // Used when teacherData is null or has no roles. Only the name and role line change
            // here; the layouts keep the visibility set in the first stage.
            if (TextUtils.isEmpty(UserPrefs.getToken())){
                nameText.setText(getString(R.string.un_login));
            }else {
                nameText.setText(getString(R.string.app_name));
            }
            rolesText.setVisibility(View.GONE);
            hasRoles = false;
        }
    }

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, the amount subtracted from today's midnight.
     */
    private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000L;

    // 删除前一天零点之前的本地上传记录及其文件
    private void cleanExpiredUploads() {
        // The cutoff is today's 00:00:00 minus one day. The millisecond field is not reset, so it
        // keeps the current millisecond. Run at 15:30, the cutoff is 00:00 of the previous day, so
        // records made on that previous day are kept and anything older is deleted.
        Calendar dayBegin = Calendar.getInstance();
        dayBegin.set(Calendar.HOUR_OF_DAY, 0);
        dayBegin.set(Calendar.SECOND, 0);
        dayBegin.set(Calendar.MINUTE, 0);
        long createTime = dayBegin.getTimeInMillis() - ONE_DAY_MILLIS;
        // Each of the three types, HOME_WORK_LOCAL, HOMEWORK and DENGJI, is handled the same way:
        // rows are loaded first so their file paths are known, the files are deleted, and only
        // then are the rows removed. Reversing this would lose the paths.
        List<LocalUploadPicData> dataList = DataSupport.where("type = ? and createTime < ?", "HOME_WORK_LOCAL", String.valueOf(createTime)).find(LocalUploadPicData.class);
        if (dataList != null && dataList.size() > 0) {
            for (LocalUploadPicData item : dataList) {
                // Rows with an empty path are skipped, and only their database row is removed.
                if (!TextUtils.isEmpty(item.getFileLocalPath()))
                    MediaFileUtils.deleteFileQuietly(new File(item.getFileLocalPath()));
            }
        }
        // Uses the same condition as the query, so it removes the rows just listed along with any
        // other matching rows.
        DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and createTime < ?", "HOME_WORK_LOCAL", String.valueOf(createTime));
        List<LocalUploadPicData> dataList2 = DataSupport.where("type = ? and createTime < ?", "HOMEWORK", String.valueOf(createTime)).find(LocalUploadPicData.class);
        if (dataList2 != null && dataList2.size() > 0) {
            for (LocalUploadPicData item : dataList2) {
                if (!TextUtils.isEmpty(item.getFileLocalPath()))
                    MediaFileUtils.deleteFileQuietly(new File(item.getFileLocalPath()));
            }
        }
        DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and createTime < ?", "HOMEWORK", String.valueOf(createTime));
        List<LocalUploadPicData> dataList3 = DataSupport.where("type = ? and createTime < ?", "DENGJI", String.valueOf(createTime)).find(LocalUploadPicData.class);
        if (dataList3 != null && dataList3.size() > 0) {
            for (LocalUploadPicData item : dataList3) {
                if (!TextUtils.isEmpty(item.getFileLocalPath()))
                    MediaFileUtils.deleteFileQuietly(new File(item.getFileLocalPath()));
            }
        }
        DataSupport.deleteAll(LocalUploadPicData.class, "type = ? and createTime < ?", "DENGJI", String.valueOf(createTime));
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled entirely by handleBackPress and super.onKeyDown is not called
        // for it; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 实现双击返回键退出程序
     */
    private void handleBackPress() {
        // The first press shows a hint, sets the flag and posts WHAT_EXIT for 2000 ms. A second
        // press before that message arrives finishes this activity and every activity in
        // ActivityStack, and once the window passes the next press starts over.
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(context, R.string.exit_app_toast_hint, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(WHAT_EXIT, 2000);
        } else {
            finish();
            ActivityStack.getInstance().finishAll();
        }
    }
}
