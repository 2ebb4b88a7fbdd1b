/*
 * Runs the parent settings screen. It shows the masked bound phone, password state, cache size,
 * app version, reminder switches, notification mode, environment switch and eye-care time, and
 * turns taps into local preference changes, server calls or navigation. onCreate builds the views
 * and both popups in initViews and then starts checkVersion, whose callbacks write into views that
 * initViews stored in fields. onResume re-reads the phone and re-queries the password state every
 * time the screen comes back. Most taps arrive in doClick by view id, while the mode popup options
 * and the password row use listeners set in initViews.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.AgreementActivity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.VersionInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UpdateActivity;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CacheSizeUtils;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.WeixinLogActivity;

import app.model.BaseEvent;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class PSettingsActivity extends BaseActivity {
    /**
     * Eye-care minutes, one of 15, 30 or 60. It is set from the "eye_time" extra in initViews,
     * changed by taps in the eye-care popup, and sent to the server only when OK is tapped.
     */
    private int eyeCareTime = 60;
    private Context context;
    private TextView cacheSizeText;
    private ImageView homeworkRemindSwitch;
    private ImageView problemRemindSwitch;
    private ImageView lessonRemindSwitch;
    private ImageView modeSwitch;
    private TextView modeText;
    private TextView phoneText;
    private TextView versionText;
    private ImageView updateArrow;
    /**
     * Filled by checkVersion only when the server returns a JSON object. layout_update opens
     * UpdateActivity only when this is non-null and flagged for update.
     */
    private VersionInfo versionInfo;
    /**
     * Window attributes shared by both popups. Showing either popup sets alpha to 0.6 to dim the
     * screen, and each popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Created anew each time showCallDialog runs and dismissed in onDestroy.
     */
    private Dialog callDialog;
    private PopupWindow eyeCarePopup;
    private View rootView;
    private TextView eyeCare60Option, eyeCare30Option, eyeCare15Option;
    private TextView eyeCareTimeText;
    private CommenToolBar toolBar;
    /**
     * Raw "eye_time" extra; an empty or missing value falls back to 60 minutes.
     */
    private String eyeTime;
    private RelativeLayout passwordLayout;
    private TextView passwordStatus;
    private PopupWindow modePopup;
    private TextView modeValueText;
    private TextView modeOnOption, modeOffOption;
    /**
     * Last choice from the mode popup, written through UserPrefs.setMsgPushService: true for the
     * bell option, false for the shake option.
     */
    private boolean modeSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_settings);
        context = this;
        initViews();
        // Runs after initViews because its callbacks write to versionText and updateArrow.
        checkVersion();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed and the reference dropped.
        if (null != callDialog) {
            callDialog.dismiss();
            callDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a number changed in PBindTelActivity shows on return. Text that
        // fails isPhoneNumber clears the label instead of being shown raw.
        final String phone = UserPrefs.getStringByKey("User_phone");
        if (CommonUtils.isPhoneNumber(phone)) {
            phoneText.setText(CommonUtils.maskPhoneNumber(phone));
        } else {
            phoneText.setText("");
        }

        // Queried on every resume, so the row switches between set and modify after the user
        // returns from either password screen.
        refreshPasswordState();
    }

    private void initViews() {
        // The window's root view anchors both popups when they are shown centered.
        rootView = findViewById(android.R.id.content).getRootView();
        cacheSizeText = findViewById(R.id.tv_cache_size);
        phoneText = findViewById(R.id.tv_phone);
        versionText = findViewById(R.id.tv_version);
        homeworkRemindSwitch = findViewById(R.id.iv_homework_remind_switch);
        problemRemindSwitch = findViewById(R.id.iv_problem_remind_switch);
        lessonRemindSwitch = findViewById(R.id.iv_lesson_remind_switch);
        updateArrow = findViewById(R.id.iv_update);
        modeText = findViewById(R.id.tv_mode);
        modeSwitch = findViewById(R.id.iv_mode_switch);
        modeValueText = findViewById(R.id.tv_mode_value);
        toolBar = findViewById(R.id.toolBar);
        eyeCareTimeText = findViewById(R.id.tv_eye_care_time);
        windowParams = getWindow().getAttributes();


        //初始化震动模式
        if (UserPrefs.isMsgPushService()) {
            modeValueText.setText(context.getResources().getString(R.string.notice_by_bell));
        } else {
            modeValueText.setText(context.getResources().getString(R.string.notice_by_shake));
        }
        //模式选择显示弹窗
        modePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The mode popup's content is inflated once here and reused on every show. Its bell and
        // shake options are not in the activity layout, so they get listeners here instead of
        // going through doClick.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_permit_setting_mode, null);
        modeOnOption = contentView.findViewById(R.id.tv_sound);
        modeOffOption = contentView.findViewById(R.id.tv_shake);
        modePopup.setContentView(contentView);

        modeOnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modePopup.dismiss();
                modeSelected = true;
                modeValueText.setText(context.getResources().getString(R.string.notice_by_bell));
                // Only the local preference is written; no server call is made for the
                // notification mode.
                UserPrefs.setMsgPushService(modeSelected);
            }
        });

        modeOffOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modePopup.dismiss();
                modeSelected = false;
                modeValueText.setText(context.getResources().getString(R.string.notice_by_shake));
                UserPrefs.setMsgPushService(modeSelected);
            }
        });

        modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });//添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度


        //护眼时长选择显示弹窗
        eyeCarePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View v = LayoutInflater.from(context).inflate(R.layout.pop_eye_care, null);
        eyeCare60Option = v.findViewById(R.id.tv_eye_care_60);
        eyeCare30Option = v.findViewById(R.id.tv_eye_care_30);
        eyeCare15Option = v.findViewById(R.id.tv_eye_care_15);
        eyeCarePopup.setContentView(v);
        eyeCarePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        // getFormattedFolderSize can throw; the failure is only logged, and the label keeps its
        // layout text.
        try {
            cacheSizeText.setText(CacheSizeUtils.getFormattedFolderSize(context.getCacheDir()));
        } catch (Exception e) {
            Logger.error("PSettingsActivity", "getCacheSize Exception = " + e.getMessage());
        }
        refreshRemindSwitches();
        // Shows the installed version until checkVersion's response replaces it.
        versionText.setText("V" + NetworkUtils.getVersionName(context));
        // Both the switch icon and the online/offline label follow UserPrefs.isEnvironment at
        // creation.
        modeSwitch.setImageResource(UserPrefs.isEnvironment() ? R.drawable.btn_check_on : R.drawable.btn_check_off);
        modeText.setText(UserPrefs.isEnvironment() ? R.string.mode_online : R.string.mode_offline);

        eyeTime = getIntent().getStringExtra("eye_time");
        // Example: the extra "30" sets 30 minutes and the 30 label. "45" or any other unmatched
        // value falls to 60, as does a missing extra.
        if (TextUtils.isEmpty(eyeTime)) {
            eyeCareTimeText.setText(R.string.pop_eye_care_60);
        } else if ("15".equals(eyeTime)) {
            eyeCareTimeText.setText(R.string.pop_eye_care_15);
            eyeCareTime = 15;
        } else if ("30".equals(eyeTime)) {
            eyeCareTimeText.setText(R.string.pop_eye_care_30);
            eyeCareTime = 30;
        } else {
            eyeCareTimeText.setText(R.string.pop_eye_care_60);
            eyeCareTime = 60;
        }

        passwordStatus = findViewById(R.id.tv_password_status);
        passwordLayout = findViewById(R.id.layout_password);
        // Decides by the label text that refreshPasswordState last set. The "set" text means the
        // account has no password, so RetrievePasswordActivity opens with that text as its "mode"
        // extra; any other text opens ModifyPasswordActivity.
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordStatus.getText().toString().equals(getResources().getString(R.string.p_password_set))) {
                    Intent intent = new Intent(PSettingsActivity.this, RetrievePasswordActivity.class);
                    intent.putExtra("mode", getString(R.string.p_password_set));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(PSettingsActivity.this, ModifyPasswordActivity.class));
                }
            }
        });
    }

    /**
     * Deletes the account on the server behind a loading indicator. A "success" status clears
     * local login data through logout, calls CommonUtils.logoutEaseMob and blanks the stored
     * "EasemobName". Any other status, or a request error, shows a toast and closes this screen.
     */
    private void deleteAccount() {
        showLoadingText(getString(R.string.loading));
        // Both EXIT_APP events are posted before the request, so they go out whether or not the
        // deletion succeeds.
        EventBus.getDefault().post(new BaseEvent("EXIT_APP", new UserEventBase("P_60", "T_1")));
        EventBus.getDefault().post(new BaseEvent("EXIT_APP", new UserEventBase("P_99", "exit_app")));
        ApiClient.getInstance().getApi().logoutAccount(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        dismissLoading();
                        if (data.getStatus().equals("success")) {
                            logout();
                            CommonUtils.logoutEaseMob();
                            UserPrefs.putString("EasemobName", "");
                        } else {
                            Toast.makeText(context, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                        Toast.makeText(context, getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Blanks the token, VIP id, child id and "XINGE_TOKEN" preferences, then finishes every
     * activity held by ActivityStack. It then opens WeixinLogActivity and finishes this screen.
     */
    private void logout() {
        UserPrefs.setToken("");
        UserPrefs.setVipId("");
        UserPrefs.setChildId("");
        UserPrefs.putString("XINGE_TOKEN", "");
        ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(this, WeixinLogActivity.class));
        finish();
    }

    /**
     * Asks the server whether the account has a password. On "success" it reads the boolean
     * "hasPassword" from the data object, shows the row, and labels it modify when true or set
     * when false; other statuses leave the row as it was. A request error shows a toast and hides
     * the row.
     */
    private void refreshPasswordState() {
        ApiClient.getInstance().getApi().hasPassword(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) throws Exception {
                        Logger.debug("PSettingsActivity", "queryHasPassword:" + response.toString());
                        if (!response.getStatus().equals("success")) {
                            return;
                        }
                        boolean hasPassword = response.getData().get("hasPassword").getAsBoolean();
                        passwordLayout.setVisibility(View.VISIBLE);
                        if (hasPassword) {
                            passwordStatus.setText(getString(R.string.p_password_modify));
                        } else {
                            passwordStatus.setText(getString(R.string.p_password_set));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        Logger.debug("PSettingsActivity", "queryHasPassword fail:" + e.getMessage());
                        Toast.makeText(context, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                        passwordLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests the latest version record, sending type 13 in the JSON body. When the data is a
     * JSON object, it is parsed into versionInfo and its version is compared with the installed
     * one. The label, its color and updateArrow then show whether an update exists.
     */
    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 13);
        ApiClient.getInstance().getApi().getHomeVersion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        Logger.debug("PSettingsActivity", "getVersion accept: data = " + data);
                        JsonElement element = data.getData();
                        // Returns without touching the version label when the status is not
                        // "success", the data is null, or isJsonNull() is true, so the label keeps
                        // the plain "V" text set in initViews.
                        if (!data.getStatus().equals("success") || element == null || element.isJsonNull()) {
                            return;
                        }
                        if (element.isJsonObject()) {
                            Gson gson = new Gson();
                            versionInfo = gson.fromJson(element.getAsJsonObject(), VersionInfo.class);
                            Logger.debug("PSettingsActivity", "accept: mVersionInfo = " + versionInfo);
                            if (versionInfo != null) {
                                // Compares versions by deleting the dots and reading the digits as
                                // one integer. Example: server "2.1.0" gives 210 and installed
                                // "2.0.5" gives 205, so 210 > 205 marks an update and shows the
                                // new version in the update color. An equal or lower number shows
                                // the installed version in the normal color.
                                if (Integer.parseInt(versionInfo.getVersion().replace(".", "")) >
                                        Integer.parseInt(NetworkUtils.getVersionName(context).replace(".", ""))) {
                                    versionInfo.setUpdate(true);
                                    versionText.setText(getString(R.string.version_update) + "V" + versionInfo.getVersion());
                                    versionText.setTextColor(getResources().getColor(R.color.update_text));
                                } else {
                                    versionInfo.setUpdate(false);
                                    versionText.setText(getString(R.string.setting_version) + "V" + NetworkUtils.getVersionName(context));
                                    versionText.setTextColor(getResources().getColor(R.color.textview_c5));
                                }
                            }
                            // The arrow is visible exactly when a tap on layout_update will open
                            // UpdateActivity.
                            if (null != versionInfo && versionInfo.isUpdate()) {
                                updateArrow.setVisibility(View.VISIBLE);
                            } else {
                                updateArrow.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        Logger.error("PSettingsActivity", "getVersion accept: throwable = " + e.getMessage());
                        // On failure the label goes back to the plain installed version.
                        versionText.setText("V" + NetworkUtils.getVersionName(context));
                    }
                });
    }

    /**
     * Sends one key, with its value as a string, to setPushRemind and shows the loading indicator
     * until the response arrives. Only the "eyeCareTime" key changes the UI on success, relabeling
     * the eye-care time from the current eyeCareTime. Reminder switches were already redrawn by
     * doClick before the call, and an error only hides the loading indicator.
     */
    private void saveRemindSetting(final String key, int value) {
        showLoadingText(null);
        Map<String, Object> map = new HashMap<>();
        // Example: key "homeworkRemind" with value 0 puts "homeworkRemind" -> "0" in the map
        // before mapToJsonBody builds the body.
        map.put(key, "" + value);
        ApiClient.getInstance().getApi().setPushRemind(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer() {
                    @Override
                    public void onSuccess(Object data) throws Exception {
                        dismissLoading();
                        // Any eyeCareTime other than 15 or 30 shows the 60 label.
                        if ("eyeCareTime".equals(key)) {
                            if (eyeCareTime == 15) {
                                eyeCareTimeText.setText(R.string.pop_eye_care_15);
                            } else if (eyeCareTime == 30) {
                                eyeCareTimeText.setText(R.string.pop_eye_care_30);
                            } else {
                                eyeCareTimeText.setText(R.string.pop_eye_care_60);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Redraws the three reminder icons from UserPrefs. It reads only stored values, so callers
     * must write the preference first, as doClick does.
     */
    private void refreshRemindSwitches() {
        if (UserPrefs.getRemindHomeworkSetting()) {
            homeworkRemindSwitch.setImageResource(R.drawable.btn_check_on);
        } else {
            homeworkRemindSwitch.setImageResource(R.drawable.btn_check_off);
        }
        if (UserPrefs.getRemindProblemSetting()) {
            problemRemindSwitch.setImageResource(R.drawable.btn_check_on);
        } else {
            problemRemindSwitch.setImageResource(R.drawable.btn_check_off);
        }
        if (UserPrefs.getRemindOne2oneSetting()) {
            lessonRemindSwitch.setImageResource(R.drawable.btn_check_on);
        } else {
            lessonRemindSwitch.setImageResource(R.drawable.btn_check_off);
        }
    }

    private void showCallDialog() {
        // Builds a two-button dialog showing the service number. The dial button dismisses the
        // dialog and hands that same number to dialPhone; the refuse button only dismisses.
        callDialog = DialogHelper.createTwoButtonDialog(
                context,
                getString(R.string.service_tel),
                getString(R.string.service_phone),
                getString(R.string.dial),
                getString(R.string.refuse),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callDialog && callDialog.isShowing()) {
                            callDialog.dismiss();
                        }
                        dialPhone(context.getResources().getString(R.string.service_phone));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != callDialog && callDialog.isShowing()) {
                            callDialog.dismiss();
                        }
                    }
                });
        callDialog.show();
    }

    /**
     * 拨打电话
     */
    public void dialPhone(String s) {
        // ACTION_DIAL opens the dialer with the number filled in. The user still places the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + s);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Click handler keyed by view id, covering rows of the activity layout and the eye-care
     * popup's options and OK/cancel views. Reminder rows flip the preference, redraw, then save.
     * In the eye-care popup, the chosen minutes live only in eyeCareTime until OK is tapped.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.layout_agreement:
                Intent agreement = new Intent(context, AgreementActivity.class);
                agreement.setType("PAgreement");
                startActivity(agreement);
                break;
            case R.id.layout_protocol:
                Intent protocol = new Intent(context, AgreementActivity.class);
                protocol.setType("PProtocol");
                startActivity(protocol);
                break;
            case R.id.layout_about:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.layout_phone:
                startActivity(new Intent(context, PBindTelActivity.class));
                break;
            case R.id.layout_homework_remind:
            case R.id.iv_homework_remind_switch:
                UserPrefs.setRemindHomeworkSetting(!UserPrefs.getRemindHomeworkSetting());
                refreshRemindSwitches();
                // The saved value is 0 when the reminder is now on and 1 when it is off. Example:
                // turning homework reminders on sends homeworkRemind "0".
                saveRemindSetting("homeworkRemind", UserPrefs.getRemindHomeworkSetting() ? 0 : 1);
                break;
            case R.id.layout_problem_remind:
            case R.id.iv_problem_remind_switch:
                UserPrefs.setRemindProblemSetting(!UserPrefs.getRemindProblemSetting());
                refreshRemindSwitches();
                saveRemindSetting("problemRemind", UserPrefs.getRemindProblemSetting() ? 0 : 1);
                break;
            case R.id.layout_lesson_remind:
                UserPrefs.setRemindOne2oneSetting(!UserPrefs.getRemindOne2oneSetting());
                refreshRemindSwitches();
                saveRemindSetting("lessonRemind", UserPrefs.getRemindOne2oneSetting() ? 0 : 1);
                break;
            case R.id.layout_cache:
                // The cache is cleared synchronously and the size label is re-read at once. The
                // delayed dismiss keeps the loading text up for 500 ms after clearing returns.
                showLoadingText(getString(R.string.clearing_cache));
                CacheSizeUtils.clearCache(context);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 500);
                try {
                    cacheSizeText.setText(CacheSizeUtils.getFormattedFolderSize(context.getCacheDir()));
                } catch (Exception e) {
                    Logger.error("PSettingsActivity", "getCacheSize Exception = " + e.getMessage());
                }
                break;
            case R.id.layout_call:
                showCallDialog();
                break;
            case R.id.layout_update:
                // Does nothing unless checkVersion flagged an update; versionInfo is passed as the
                // "key" extra.
                if (null != versionInfo && versionInfo.isUpdate()) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("key", versionInfo);
                    startActivity(intent);
                }
                break;
            case R.id.layout_delete_user_message:
                startActivity(new Intent(context, PDeleteUserMessageActivity.class));
                break;
            case R.id.btn_delete:
                deleteAccount();
                break;
            case R.id.layout_pop_eye_care:
                if (null != eyeCarePopup && !eyeCarePopup.isShowing()) {
                    eyeCarePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;//设置透明度，0.0为完全透明，1.0为完全不透明。
                    getWindow().setAttributes(windowParams);
                    // Before showing, the three options are restyled from eyeCareTime, so the
                    // highlight matches the current value. Any value other than 15 or 30
                    // highlights 60.
                    if (eyeCareTime == 15) {
                        eyeCare60Option.setSelected(false);
                        eyeCare30Option.setSelected(false);
                        eyeCare15Option.setSelected(true);
                        eyeCare60Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare30Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare15Option.setTextColor(getResources().getColor(R.color.c1_textview));
                        eyeCare60Option.setBackgroundResource(R.drawable.btn_bg2);
                        eyeCare30Option.setBackgroundResource(R.drawable.btn_bg2);
                        eyeCare15Option.setBackgroundResource(R.drawable.btn_bg1);
                    } else if (eyeCareTime == 30) {
                        eyeCare60Option.setSelected(false);
                        eyeCare30Option.setSelected(true);
                        eyeCare15Option.setSelected(false);
                        eyeCare60Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare30Option.setTextColor(getResources().getColor(R.color.c1_textview));
                        eyeCare15Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare60Option.setBackgroundResource(R.drawable.btn_bg2);
                        eyeCare30Option.setBackgroundResource(R.drawable.btn_bg1);
                        eyeCare15Option.setBackgroundResource(R.drawable.btn_bg2);
                    } else {
                        eyeCare60Option.setSelected(true);
                        eyeCare30Option.setSelected(false);
                        eyeCare15Option.setSelected(false);
                        eyeCare60Option.setTextColor(getResources().getColor(R.color.c1_textview));
                        eyeCare30Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare15Option.setTextColor(getResources().getColor(R.color.textview_c5));
                        eyeCare60Option.setBackgroundResource(R.drawable.btn_bg1);
                        eyeCare30Option.setBackgroundResource(R.drawable.btn_bg2);
                        eyeCare15Option.setBackgroundResource(R.drawable.btn_bg2);
                    }
                }
                break;
            case R.id.layout_pop_mode://震动方式
                if (null != modePopup && !modePopup.isShowing()) {
                    modePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;//设置透明度，0.0为完全透明，1.0为完全不透明。
                    getWindow().setAttributes(windowParams);
                }
                break;
            case R.id.tv_eye_care_60:
                // Tapping the option already selected changes nothing. Otherwise it becomes the
                // only selected option and eyeCareTime changes, but nothing is saved until
                // layout_eye_care_time_ok.
                if (eyeCare60Option.isSelected()) {
                    break;
                }
                eyeCareTime = 60;
                eyeCare60Option.setSelected(true);
                eyeCare30Option.setSelected(false);
                eyeCare15Option.setSelected(false);
                eyeCare60Option.setTextColor(getResources().getColor(R.color.c1_textview));
                eyeCare30Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare15Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare60Option.setBackgroundResource(R.drawable.btn_bg1);
                eyeCare30Option.setBackgroundResource(R.drawable.btn_bg2);
                eyeCare15Option.setBackgroundResource(R.drawable.btn_bg2);
                break;
            case R.id.tv_eye_care_30:
                if (eyeCare30Option.isSelected()) {
                    break;
                }
                eyeCareTime = 30;
                eyeCare60Option.setSelected(false);
                eyeCare30Option.setSelected(true);
                eyeCare15Option.setSelected(false);
                eyeCare60Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare30Option.setTextColor(getResources().getColor(R.color.c1_textview));
                eyeCare15Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare60Option.setBackgroundResource(R.drawable.btn_bg2);
                eyeCare30Option.setBackgroundResource(R.drawable.btn_bg1);
                eyeCare15Option.setBackgroundResource(R.drawable.btn_bg2);
                break;
            case R.id.tv_eye_care_15:
                if (eyeCare15Option.isSelected()) {
                    break;
                }
                eyeCareTime = 15;
                eyeCare60Option.setSelected(false);
                eyeCare30Option.setSelected(false);
                eyeCare15Option.setSelected(true);
                eyeCare60Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare30Option.setTextColor(getResources().getColor(R.color.textview_c5));
                eyeCare15Option.setTextColor(getResources().getColor(R.color.c1_textview));
                eyeCare60Option.setBackgroundResource(R.drawable.btn_bg2);
                eyeCare30Option.setBackgroundResource(R.drawable.btn_bg2);
                eyeCare15Option.setBackgroundResource(R.drawable.btn_bg1);
                break;
            case R.id.layout_eye_care_time_cancel:
                // Cancel only dismisses. eyeCareTime keeps the last tapped option, so reopening
                // the popup highlights it while the label still shows the last saved value.
                eyeCarePopup.dismiss();
                break;
            case R.id.layout_eye_care_time_ok:
                // Dismissing first restores the window alpha, then the chosen minutes are sent.
                // The label updates only when the server answers.
                eyeCarePopup.dismiss();
                saveRemindSetting("eyeCareTime", eyeCareTime);
                break;
            case R.id.layout_mode:
                // Flips the stored environment flag and redraws the switch from the new value;
                // nothing is sent to the server.
                UserPrefs.setEnvironment(!UserPrefs.isEnvironment());
                modeSwitch.setImageResource(UserPrefs.isEnvironment() ? R.drawable.btn_check_on : R.drawable.btn_check_off);
                break;

        }
    }
}
