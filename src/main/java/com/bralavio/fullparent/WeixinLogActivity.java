/*
 * Runs the phone login screen, which has a verification-code mode and a password mode that
 * switchModeText swaps between, plus a WeChat authorization button. Asking for a code goes through
 * requestVerificationCode, which on success starts a 60-second countdown: a Timer posts one
 * message per second to CountdownHandler, and the handler calls onCountdownTick on the main
 * thread. A per-phone request count kept in the LitePal table VerifyCodeCountDataBase decides when
 * shouldShowCaptcha puts a slide-captcha popup in front of the next code request. Both login paths
 * send RSA-encrypted fields through ApiClient, and a successful response goes to
 * handleLoginResponse, which stores the token and role and opens the home screen for that role.
 * For the remaining role values it first loads the user's profile and child list. No login request
 * is sent unless policyCheckBox is selected, and onDestroy cancels the timer and any pending
 * countdown messages.
 */
package com.bralavio.fullparent;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.luozm.captcha.Captcha;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Activity.RetrievePasswordActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.Parent.Data.VerifyCodeCountDataBase;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

/**
 * The layout binds R.id click targets to doClick, while initViews attaches the other listeners in
 * code, so controls are wired in both places.
 */
public class WeixinLogActivity extends BaseActivity {


    private EditText codeEdit;
    private TextView codeLoginButton;
    private LinearLayout extraLayout;
    private TextView passwordLoginButton;
    private ImageView protocolCheckBox;
    private EditText codePhoneEdit;
    private EditText passwordPhoneEdit;
    /**
     * Flipped by doClick for the checkbox, tv_agree and tv_disagree ids, and it sets
     * protocolCheckBox's image; the login gates read policyCheckBox's selected state instead.
     */
    private boolean protocolChecked;
    private TextView getCodeButton;

    /**
     * Non-null only while a countdown is running; every path that ends or restarts the countdown
     * cancels it first.
     */
    private Timer countdownTimer;

    /**
     * Counts down from 60 to 0, one step per tick, and every path that stops or restarts the
     * countdown sets it back to 60.
     */
    private int countdownSeconds = 60;
    private View popupParentView;
    private PopupWindow captchaPopup;
    private PopupWindow resultPopup;
    private Captcha captcha;
    private TextView popupMessageText;
    /**
     * The window attributes read once in onCreate; popups set alpha to 0.6 to dim the screen and
     * their dismiss listeners set it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private TextView popupCancelButton;

    private TextView switchModeText;
    /**
     * false means the verification-code layout is showing and true means the password layout is;
     * the switchModeText listener flips it.
     */
    private boolean passwordMode = false;
    private LinearLayout codeLoginLayout;
    private LinearLayout passwordLoginLayout;
    private EditText passwordEdit;
    private ImageView showPasswordButton;
    private boolean passwordVisible = false;
    private ImageView clearPhoneButton;
    private TextView forgetPasswordView;
    private String logTag = "WeixinLogActivity";
    private ImageView wechatLoginButton;

    /**
     * Its selected state is the agreement gate checked before code, password and WeChat login; it
     * starts from UserPrefs.getProtocolLoginAgree, and a successful login stores true there.
     */
    private ImageView policyCheckBox;
    private int state = 0;
    /**
     * Filled by loadUserInfo with the children parsed from the profile response; initViews creates
     * the list once and it is never cleared here.
     */
    private List<PChildInfo> childList;

    /**
     * Turns the Timer's background ticks into onCountdownTick calls on the thread that created the
     * handler, which is the main thread because onCreate builds it.
     */
    static class CountdownHandler extends Handler {

        /**
         * A weak reference, so queued tick messages don't keep a finished activity reachable.
         */
        private WeakReference<WeixinLogActivity> activityRef;

        public CountdownHandler(WeixinLogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, ticks that are still queued are dropped.
            if (activityRef.get() != null) {
                activityRef.get().onCountdownTick();
            }
        }
    }

    private CountdownHandler handler;
    private Context context;
    private ImageView cancelImageView;
    /**
     * The first tick arrives right after scheduling, so the label goes from 60 straight to
     * "(59s)"; on the sixtieth tick the value reaches 0, the timer is cancelled, and the button is
     * re-enabled with its normal text.
     */
    public void onCountdownTick() {
        countdownSeconds--;
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.tv_red));
        getCodeButton.setText(getString(R.string.retrieve_verification_code) + "(" + countdownSeconds + "s)");
        // The counter is reset to 60 here so that the next requestVerificationCode starts a full
        // countdown.
        if (countdownSeconds == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownSeconds = 60;
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.base_text_red));
            getCodeButton.setText(getString(R.string.get_verification_code));
        }
    }

    /**
     * Builds two popups, the slide captcha and a one-button message alert, and both dim the window
     * while they are open.
     */
    public void initCaptchaPopups() {
        captchaPopup = new PopupWindow(popupParentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View captchaView = LayoutInflater.from(context).inflate(R.layout.popup_verify_captcha, null);
        captchaPopup.setContentView(captchaView);
        // A fully transparent background, so only the inflated layout is drawn.
        captchaPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        captcha = (Captcha) captchaView.findViewById(R.id.slideCaptcha);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                captcha.reset(true);
                Toast.makeText(WeixinLogActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                if (captchaPopup != null && captchaPopup.isShowing()) {
                    captchaPopup.dismiss();
                }
                updateVerifyCodeCount(true);
                requestVerificationCode(true);
                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                captcha.reset(false);
                Toast.makeText(WeixinLogActivity.this, "验证失败,失败次数" + failCount, Toast.LENGTH_SHORT).show();
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                captcha.reset(false);
                return "验证失败";
            }
        });
        // Whichever way the popup closes, the window's full opacity comes back.
        captchaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The alert popup that showPopupMessage fills in; its cancel button is the only control
        // that closes it here.
        resultPopup = new PopupWindow(popupParentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_alert, null);
        resultPopup.setContentView(popupView);
        resultPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupMessageText = (TextView) popupView.findViewById(R.id.message);
        popupCancelButton = (TextView) popupView.findViewById(R.id.cancel);
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultPopup != null && resultPopup.isShowing()) {
                    resultPopup.dismiss();
                }

            }
        });

        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

    }

    /**
     * Checks run in order: phone format first, then a non-empty password, then agreement, and the
     * first one that fails shows its toast; loginWithPassword is reached only when all three pass.
     */
    public void attemptPasswordLogin() {

        if (!CommonUtils.isPhoneNumber(passwordPhoneEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.input_right_phone_num), Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(passwordEdit.getText().toString())){
            ToastUtils.showToast(context,getString(R.string.length_error));
        } else {
            // This is the only branch that returns early; the branches above just show a toast and
            // fall out of the method.
            if (!policyCheckBox.isSelected()) {
                ToastUtils.showToast(context,context.getString(R.string.agree_protocols));
                return;
            }
            loginWithPassword();
        }
    }

    /**
     * If the alert is already showing, the call does nothing, so a second message while one is
     * open is dropped rather than queued.
     */
    public void showPopupMessage(String message) {
        if (resultPopup != null && !resultPopup.isShowing()) {
            popupMessageText.setText(message);
            resultPopup.showAtLocation(popupParentView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Sets the puzzle image from the given drawable resource each time the popup opens; the
     * isShowing guard keeps a double tap from reopening it.
     */
    public void showCaptchaPopup(int imageRes) {
        if (captchaPopup != null && !captchaPopup.isShowing()) {
            captcha.setBitmap(BitmapFactory.decodeResource(context.getResources(), imageRes));
            // Hides a button inside the captcha layout.
            captcha.findViewById(R.id.btnRbGoVipVertify).setVisibility(View.GONE);
            captchaPopup.showAtLocation(popupParentView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }


    /**
     * Single click handler for the views whose ids are listed; any other id does nothing.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.text_agrrement:
                Intent intent = new Intent(context, AgreementActivity.class);
                intent.setType("PProtocol");
                startActivity(intent);
                break;
            case R.id.phone_get_code:
                // Only this full-format check guards the code request; the text watcher only
                // enables the button by length.
                if (!CommonUtils.isPhoneNumber(codePhoneEdit.getText().toString())) {
                    Toast.makeText(this, getString(R.string.input_right_phone_num), Toast.LENGTH_SHORT).show();
                } else {
                    // After two counted requests for this phone the captcha has to be passed
                    // first; otherwise the code is requested at once with needToShowSlideVerify
                    // false, so this request is counted.
                    if (shouldShowCaptcha()) {
                        TypedArray typedArray = getResources().obtainTypedArray(R.array.captcha);
                        // Picks a random index in the captcha image array, e.g. a four-item array
                        // gives an index from 0 to 3.
                        int resId = typedArray.getResourceId(new Random().nextInt(typedArray.length()), 0);
                        showCaptchaPopup(resId);
                    } else {
                        requestVerificationCode(false);
                    }


                }
                break;
            case R.id.text_privacy:
                Intent privacyIntent = new Intent(context, AgreementActivity.class);
                privacyIntent.setType("PAgreement");
                startActivity(privacyIntent);
                break;

            case R.id.text_login:
                loginWithVerificationCode();
                break;

            case R.id.phone_login:
                attemptPasswordLogin();
                break;
            case R.id.vedio_show_item:
                Intent videoIntent = new Intent(context, VedioActivity.class);
                // Builds an android.resource URI for the raw guide video so VedioActivity can play
                // it from the app package.
                videoIntent.putExtra("file", "android.resource://" + getPackageName() + "/" + R.raw.guide_video);
                startActivity(videoIntent);
                break;
            // The three ids share one toggle, so tapping any of them flips protocolChecked and the
            // image.
            case R.id.checkbox:
            case R.id.tv_agree:
            case R.id.tv_disagree:
                if (protocolChecked) {
                    protocolChecked = false;
                    protocolCheckBox.setImageResource(R.drawable.icon_frame_non_select);
                } else {
                    protocolChecked = true;
                    protocolCheckBox.setImageResource(R.drawable.icon_frame_select);
                }
                break;
                default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set before initViews because the listeners and resource lookups in initViews
        // and initCaptchaPopups use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin);
        context = this;
        initViews();
        initCaptchaPopups();
        protocolChecked = false;
        // The handler is built here on the main thread, and it must exist before any countdown
        // starts, since the TimerTask posts to it.
        handler = new CountdownHandler(this);
        windowParams = getWindow().getAttributes();
        // The decor root view that both popups use as their showAtLocation anchor.
        popupParentView = findViewById(android.R.id.content).getRootView();
    }




    /**
     * Clears queued ticks and stops the timer, so no tick runs against this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Back finishes every activity in ActivityStack plus this one, and returning true stops the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Logger.debug(logTag,"KEYDOWN");
            ActivityStack.getInstance().finishAll();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading indicator when the screen goes to the background, including the one
        // left showing after a WeChat request is sent.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that loginWithVerificationCode sets to true before its request.
        UserPrefs.setVerifyFlag(false);

    }

    /**
     * Reads accessToken and roleType from the response data; if either key is missing, the get
     * call returns null and the chained getAs call fails.
     */
    private void handleLoginResponse(ResponseResult responseResult, String phone) {
        UserPrefs.putString("User_phone",phone);
        String token = responseResult.getData().get("accessToken").getAsString();

        int userType = responseResult.getData().get("roleType").getAsInt();
        // Token, role and mobile are stored before navigating, so the screen that opens can read
        // them from UserPrefs.
        UserPrefs.setToken(token);
        UserPrefs.setUserType(userType);
        UserPrefs.setUserMobile(phone);
        // Routing by role: 1 and 3 open TeacherHomeActivity, any value above 3 opens
        // MasterTeacherBusinessNewActivity, and everything else, such as 0 or 2, goes through
        // loadUserInfo before the parent home opens.
        Logger.debug(logTag, "usertype:" + userType);
        //老师响应
        if (userType == 1) {
            SSApplication.setUserEventDisabled(true);
            // For non-parent roles this screen starts the next one without finishing itself.
            startActivity(new Intent(context, TeacherHomeActivity.class));
        } else if (userType == 3) {
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, TeacherHomeActivity.class));
        } else if (userType > 3) {
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
        } else {
            // Only this branch re-enables user events, and it leaves navigation to loadUserInfo's
            // success callback.
            SSApplication.setUserEventDisabled(false);
            loadUserInfo();
        }

    }

    /**
     * Fetches the profile with the stored token, saves it, picks the active child, then opens
     * HomePageActivity and finishes this screen; on failure it only shows a toast and the user
     * stays here.
     */
    private void loadUserInfo() {
        Logger.debug(logTag,"getUserInfoData");
        Gson gson = new Gson();
        ApiClient.getInstance()
                .getApi()
                .getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "getUserInfoData:" + responseResult.toString());
                        // The response's data object is re-serialized to a string and parsed into
                        // PUserInfo.
                        PUserInfo mUserInfo = gson.fromJson(responseResult.getData().toString(), PUserInfo.class);
                        if (mUserInfo != null) {
                            SSApplication.setUserInfo(mUserInfo);
                        }
                        CommonUtils.loginEaseMob(mUserInfo.getEasemobName());
                        // 获取环信名称 & 头像
                        UserPrefs.putString("EasemobName", mUserInfo.getEasemobName());
                        // The stored header URL is rewritten only when it differs from the one
                        // just received.
                        if (!UserPrefs.getHeaderImageUrl().equals(mUserInfo.getImgUrl())) {
                            UserPrefs.setHeaderImageUrl(mUserInfo.getImgUrl());
                        }
                        // Children come from a JSON array field; anything that is not an array, or
                        // an empty array, adds nothing.
                        JsonElement childListJson = mUserInfo.getChildList();
                        if (null != childListJson && childListJson.isJsonArray() == true) {
                            JsonArray childArray = childListJson.getAsJsonArray();
                            if (childArray != null && childArray.size() > 0) {
                                for (int i = 0; i < childArray.size(); i++) {
                                    PChildInfo mChildInfo = gson.fromJson(childArray.get(i).toString(), PChildInfo.class);
                                    childList.add(mChildInfo);
                                }
                            }
                        }
                        // With no stored vip id, the first child becomes active, e.g. children A
                        // and B make A active and store A's vip id and A's QR code image as the
                        // child id.
                        if (TextUtils.isEmpty(UserPrefs.getVipId()) == true) {
                            if (childList.size() > 0) {
                                SSApplication.setChildInfo(childList.get(0));
                                UserPrefs.setVipId(childList.get(0).getVipId());
                                UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                            }
                        } else {
                            // A stored vip id is kept if some child has it, and only the child id
                            // is refreshed; if no child has it, the first child takes over, and
                            // with no children both ids are cleared.
                            String childVipId = UserPrefs.getVipId();
                            boolean isExistChild = false;
                            if (childList.size() > 0) {
                                for (int i = 0; i < childList.size(); i++) {
                                    if (childVipId.equals(childList.get(i).getVipId())) {
                                        UserPrefs.setChildId(childList.get(i).getQrCodeImg());
                                        isExistChild = true;
                                        break;
                                    }
                                }
                                if (isExistChild == false) {
                                    SSApplication.setChildInfo(childList.get(0));
                                    UserPrefs.setVipId(childList.get(0).getVipId());
                                    UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                                }
                            } else {
                                UserPrefs.setVipId("");
                                UserPrefs.setChildId("");
                            }
                        }

                        Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, HomePageActivity.class);
                        startActivity(intent);
                        // Closes the activity registered in SSApplication under "MainActivity"
                        // before this one finishes.
                        SSApplication.finishActivity("MainActivity");
                        Logger.debug(logTag, "getuserinfo success");
                        WeixinLogActivity.this.finish();

                    }
                }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed profile fetch leaves the token and role already saved by
                        // handleLoginResponse in place.
                        Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * needToShowSlideVerify is true when the request follows a passed captcha; it decides whether
     * a plain success resets the request count or increments it.
     */
    private void requestVerificationCode(final boolean needToShowSlideVerify) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The phone number is encrypted with CryptoUtil.rsaEncrypt and the inline key string
        // before it is sent.
        paramsMap.put("phone", CryptoUtil.rsaEncrypt(codePhoneEdit.getText().toString(), "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        paramsMap.put("type", 1);
        ApiClient.getInstance()
                .getApi()
                .getVerificationCode(NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug(logTag, "getVerificationCode:" + responseResult.toString());
                        // Only a "success" status is read for respStatus; when data or respStatus
                        // is missing, status stays 0 and falls into the last branch.
                        if ("success".equals(responseResult.getStatus())) {
                            int status = 0;
                            if (responseResult.getData() != null && responseResult.getData().get("respStatus") != null) {
                                status = responseResult.getData().get("respStatus").getAsInt();
                            }
                            Logger.info(logTag, "getVerificationCode status=" + status);
                            // respStatus 2 and 3 show different alert messages and both reset the
                            // stored count, so the next request won't need a captcha.
                            if (status == 2) {
                                updateVerifyCodeCount(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopupMessage(context.getResources().getString(R.string.verification_code_error));
                                    }
                                });
                            } else if (status == 3) {
                                updateVerifyCodeCount(true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopupMessage(context.getResources().getString(R.string.verification_code_error2));
                                    }
                                });
                            } else if (status == 1) {
                                // respStatus 1 shows its own toast and starts the countdown but
                                // leaves the stored count unchanged.
                                Toast.makeText(context, R.string.get_verification_code_success_but_phone, Toast.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        codeEdit.requestFocus();
                                        getCodeButton.setClickable(false);
                                        getCodeButton.setTextColor(getResources().getColor(R.color.tv_red));
                                        // Cancelling the old timer and clearing queued messages
                                        // before restarting keeps two timers from both lowering
                                        // countdownSeconds.
                                        if (countdownTimer != null) {
                                            countdownTimer.cancel();
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        countdownSeconds = 60;
                                        countdownTimer = new Timer();
                                        // Fires at once and then every 1000 ms; each run only
                                        // posts an empty message, so the UI work happens in
                                        // onCountdownTick on the main thread.
                                        countdownTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }, 0, 1000);
                                    }
                                });
                            } else {
                                // Any other respStatus is the normal success: after a captcha the
                                // count is deleted, otherwise it goes up by one, e.g. from 1 to 2,
                                // which makes the next tap need a captcha.
                                updateVerifyCodeCount(needToShowSlideVerify);
                                Toast.makeText(context, R.string.input_success, Toast.LENGTH_SHORT).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        codeEdit.requestFocus();
                                        getCodeButton.setClickable(false);
                                        getCodeButton.setTextColor(getResources().getColor(R.color.tv_red));
                                        if (countdownTimer != null) {
                                            countdownTimer.cancel();
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        countdownSeconds = 60;
                                        countdownTimer = new Timer();
                                        countdownTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(0);
                                            }
                                        }, 0, 1000);
                                    }
                                });
                            }

                        } else {
                            // The server message is shown when present, otherwise a generic
                            // failure string, and the button and counter go back to their idle
                            // state.
                            if (TextUtils.isEmpty(responseResult.getMsg())) {
                                Toast.makeText(context, getString(R.string.submit_verification_code_failed), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_LONG).show();
                            }

                            getCodeButton.setClickable(true);
                            getCodeButton.setTextColor(getResources().getColor(R.color.base_text_red));
                            getCodeButton.setText(getString(R.string.get_verification_code));
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownSeconds = 60;
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Runs ErrorConsumer's own handling first, then restores the get-code
                        // button so the user can try again.
                        super.accept(e);
                        Logger.debug(logTag, "getVerificationCode fail:" + e.toString());
                        getCodeButton.setClickable(true);
                        getCodeButton.setTextColor(getResources().getColor(R.color.base_text_red));
                        getCodeButton.setText(getString(R.string.get_verification_code));
                        Toast.makeText(context, getString(R.string.submit_verification_code_failed), Toast.LENGTH_LONG).show();
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        countdownSeconds = 60;
                    }
                });
    }

    /**
     * Needs a non-empty code and a selected agreement box before anything is sent; the phone field
     * is not validated here.
     */
    private void loginWithVerificationCode() {
        if (TextUtils.isEmpty(codeEdit.getText())) {
            Toast.makeText(context, R.string.verification_code_not_input, Toast.LENGTH_LONG).show();
            return;
        }
        if (!policyCheckBox.isSelected()) {
            ToastUtils.showToast(context,context.getString(R.string.agree_protocols));
            return;
        }
            // Set before the request and cleared again in onResume.
            UserPrefs.setVerifyFlag(true);
            showLoadingText(getString(R.string.login_status_logging));
            Map<String, Object> paramsMap = new HashMap<>();
            final String phone = codePhoneEdit.getText().toString();
            String verifyCode = codeEdit.getText().toString();
            // Phone and code are each encrypted with CryptoUtil.rsaEncrypt and the same inline key
            // string.
            paramsMap.put("phone", CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
            paramsMap.put("verificationCode", CryptoUtil.rsaEncrypt(verifyCode, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
            paramsMap.put("platform", "ANDROID");
            // Logs only the map's keys, so the encrypted values don't appear in the log.
            Logger.debug(logTag, "phoneLogin map = " + paramsMap.keySet());
            ApiClient.getInstance()
                    .getApi()
                    .loginByPhone(NetworkUtils.mapToJsonBody(paramsMap))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {

                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            Logger.debug(logTag, "phoneLogin:" + responseResult.toString());
                            if ("success".equals(responseResult.getStatus())) {
                                // A successful login records agreement in UserPrefs, so the box
                                // starts selected on the next visit.
                                if (UserPrefs.getProtocolLoginAgree() == false) {
                                    UserPrefs.setProtocolLoginAgree(true);
                                }
                                handleLoginResponse(responseResult, phone);
                            } else {
                                if (TextUtils.isEmpty(responseResult.getMsg())) {
                                    Toast.makeText(context, getString(R.string.login_failed_and_check_phone), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                            // Runs after both branches; for parent roles the profile request from
                            // handleLoginResponse may still be pending at this point.
                            dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            dismissLoading();
                            Logger.debug(logTag, "phoneLogin fail:" + e.getMessage());
                            Toast.makeText(context, R.string.login_failed_and_check_phone, Toast.LENGTH_SHORT).show();
                        }
                    });

    }

    /**
     * Finds the views, restores the saved mobile into both phone fields, sets up the agreement
     * box, and gives each button an enabled state that follows its fields' lengths.
     */
    private void initViews() {

        passwordPhoneEdit = (EditText) findViewById(R.id.password_phone_number);
        codeLoginButton = (TextView) findViewById(R.id.text_login);
        extraLayout = (LinearLayout) findViewById(R.id.extra_layout);
        passwordLoginButton = (TextView) findViewById(R.id.phone_login);
        protocolCheckBox = (ImageView) findViewById(R.id.checkbox);
        codePhoneEdit = (EditText) findViewById(R.id.phone_number);
        codeEdit = (EditText) findViewById(R.id.captcha_edit);
        getCodeButton = (TextView) findViewById(R.id.phone_get_code);
        // Starts disabled; the length check further down enables it when a saved number of 11 or
        // more characters is restored.
        getCodeButton.setClickable(false);
        childList = new ArrayList<PChildInfo>();
        policyCheckBox = (ImageView) findViewById(R.id.iv_check_box);
        // The agreement box's selected state and its background image are always set together,
        // here and in its click listener.
        if (UserPrefs.getProtocolLoginAgree()==false){
            policyCheckBox.setSelected(false);
            policyCheckBox.setBackgroundResource(R.drawable.icon_login_check_box);
        }else {
            policyCheckBox.setSelected(true);
            policyCheckBox.setBackgroundResource(R.drawable.icon_choice_on);
        }

        // Each tap flips the selected state, then picks the background from the new state.
        policyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyCheckBox.setSelected(!policyCheckBox.isSelected());
                if (policyCheckBox.isSelected()) {
                    policyCheckBox.setBackgroundResource(R.drawable.icon_choice_on);
                } else {
                    policyCheckBox.setBackgroundResource(R.drawable.icon_login_check_box);
                }
            }
        });
        // Both modes start with the same saved number, or an empty field when none is saved.
        codePhoneEdit.setText(TextUtils.isEmpty(UserPrefs.getUserMobile()) ? "" : UserPrefs.getUserMobile());
        passwordPhoneEdit.setText(TextUtils.isEmpty(UserPrefs.getUserMobile()) ? "" : UserPrefs.getUserMobile());
        // The get-code button needs 11 or more characters, and the code login button also needs a
        // non-empty code, e.g. 11 digits with no code enables only get-code.
        if (!TextUtils.isEmpty(codePhoneEdit.getText()) && codePhoneEdit.getText().length() >= 11) {
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(context.getResources().getColor(R.color.base_text_red));
            getCodeButton.setText(getString(R.string.get_verification_code));
            if (codeEdit.getText().length() > 0) {
                codeLoginButton.setClickable(true);
                codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
            } else {
                codeLoginButton.setClickable(false);
                codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
            }
        } else {
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(context.getResources().getColor(R.color.tv_red));
            getCodeButton.setText(getString(R.string.get_verification_code));
            codeLoginButton.setClickable(false);
            codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
        }
        wechatLoginButton = (ImageView) findViewById(R.id.iv_wechat_login);
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login has the same agreement gate as the other two paths, and the loading
                // indicator is shown before startWechatLogin runs.
                if (!policyCheckBox.isSelected()) {
                    ToastUtils.showToast(context,context.getString(R.string.agree_protocols));
                    return;
                }
                showLoadingText(getString(R.string.login_status_logging));
                startWechatLogin();
            }
        });

        cancelImageView = (ImageView) findViewById(R.id.iv_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing skips login and opens the home screen for the stored user type, using
                // the same role split as handleLoginResponse, except that the parent home opens
                // without fetching the profile.
                if (UserPrefs.getUserType() == 1) {
                    SSApplication.setUserEventDisabled(true);
                    startActivity(new Intent(context, TeacherHomeActivity.class));
                } else if (UserPrefs.getUserType() == 3) {
                    SSApplication.setUserEventDisabled(true);
                    startActivity(new Intent(context, TeacherHomeActivity.class));
                } else if (UserPrefs.getUserType() > 3) {
                    SSApplication.setUserEventDisabled(true);
                    startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
                } else {
                    SSApplication.setUserEventDisabled(false);
                    startActivity(new Intent(context, HomePageActivity.class));
                }
                Logger.debug(logTag, "mCancelImageView");
                WeixinLogActivity.this.finish();
            }
        });


        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {

                // Enter, done, next and go from the keyboard all trigger code login.
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == KeyEvent.KEYCODE_ENTER) {
                    //点击虚拟软键盘按钮后编辑框的操作
                    loginWithVerificationCode();
                    return true;
                }
                return false;

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // An empty code disables login; otherwise login is enabled only when the phone
                // field has 11 or more characters.
                if (TextUtils.isEmpty(text)) {
                    codeLoginButton.setClickable(false);
                    codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                } else if (codePhoneEdit.getText().length() >= 11) {
                    codeLoginButton.setClickable(true);
                    codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
                } else {
                    codeLoginButton.setClickable(false);
                    codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        codePhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The length gate for the code login mode: under 11 characters disables both
                // buttons, and at 11 or more get-code is enabled while code login also needs a
                // code.
                if (TextUtils.isEmpty(text) || text.length() < 11) {
                    getCodeButton.setClickable(false);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.tv_red));
                    // The label is reset on both branches, which overwrites any countdown text
                    // currently on the button.
                    getCodeButton.setText(getString(R.string.get_verification_code));
                    codeLoginButton.setClickable(false);
                    codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                } else {
                    getCodeButton.setClickable(true);
                    getCodeButton.setTextColor(context.getResources().getColor(R.color.base_text_red));
                    getCodeButton.setText(getString(R.string.get_verification_code));
                    if (codeEdit.getText().length() > 0) {
                        codeLoginButton.setClickable(true);
                        codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
                    } else {
                        codeLoginButton.setClickable(false);
                        codeLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        codeLoginLayout = (LinearLayout) findViewById(R.id.code_layout);
        passwordLoginLayout = (LinearLayout) findViewById(R.id.password_layout);
        switchModeText = (TextView) findViewById(R.id.text_pragma_login_switch);
        switchModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps which layout, login button and extra row are visible, and the
                // link text names the other mode.
                passwordMode = !passwordMode;
                if (passwordMode) {
                    switchModeText.setText(getString(R.string.login_in_code));
                    passwordLoginLayout.setVisibility(View.VISIBLE);
                    codeLoginLayout.setVisibility(View.GONE);
                    codeLoginButton.setVisibility(View.GONE);
                    passwordLoginButton.setVisibility(View.VISIBLE);
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    switchModeText.setText(getString(R.string.login_in_password));
                    codeLoginLayout.setVisibility(View.VISIBLE);
                    passwordLoginLayout.setVisibility(View.GONE);
                    codeLoginButton.setVisibility(View.VISIBLE);
                    passwordLoginButton.setVisibility(View.GONE);
                    extraLayout.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == KeyEvent.KEYCODE_ENTER) {
                    //点击虚拟软键盘按钮后编辑框的操作
                    attemptPasswordLogin();
                    return true;
                }
                return false;
            }
        });
        showPasswordButton = (ImageView) findViewById(R.id.show_button);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between plain and masked text and changes the eye icon to match.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordButton.setBackgroundResource(R.drawable.icon_display_password_normal);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordButton.setBackgroundResource(R.drawable.icon_hide_password_normal);
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
        // The clear button is visible only while the password-mode phone field has text;
        // afterTextChanged below keeps it that way.
        clearPhoneButton = (ImageView) findViewById(R.id.bt_passwrod_phone_clear);
        if (passwordPhoneEdit.getText().length() > 0) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Password login is enabled only with a non-empty password and a phone of 11 or
                // more characters.
                if (TextUtils.isEmpty(text)) {
                    passwordLoginButton.setClickable(false);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                } else if (passwordPhoneEdit.getText().length() >= 11) {
                    passwordLoginButton.setClickable(true);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
                } else {
                    passwordLoginButton.setClickable(false);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        passwordPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Same rule as the password watcher, but here an empty phone disables login no
                // matter what the password is.
                if (TextUtils.isEmpty(text)) {
                    passwordLoginButton.setClickable(false);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                } else if (passwordPhoneEdit.getText().length() >= 11) {
                    passwordLoginButton.setClickable(true);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
                } else {
                    passwordLoginButton.setClickable(false);
                    passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so clearing the field hides the button even when it was
                // not cleared through the button.
                if (editable.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty also fires the watcher, which disables password login.
                passwordPhoneEdit.setText("");
                clearPhoneButton.setVisibility(View.GONE);
            }
        });
        forgetPasswordView = (TextView) findViewById(R.id.text_forget_password);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeixinLogActivity.this, RetrievePasswordActivity.class);
                // The retrieve-password screen receives the tab_mine string as its "mode" extra.
                intent.putExtra("mode", getString(R.string.tab_mine));
                startActivity(intent);
            }
        });

        // Sets the password login button's starting state from the restored phone, since the
        // watchers only react to later edits.
        if (!TextUtils.isEmpty(passwordPhoneEdit.getText()) && passwordPhoneEdit.getText().length() >= 11) {
            if (passwordEdit.getText().length() > 0) {
                passwordLoginButton.setClickable(true);
                passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red));
            } else {
                passwordLoginButton.setClickable(false);
                passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
            }
        } else {
            passwordLoginButton.setClickable(false);
            passwordLoginButton.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_red_alpha_50));
        }


    }

    /**
     * The loading indicator is dismissed only on the two early exits; after the request is sent it
     * stays shown until onPause.
     */
    public void startWechatLogin() {
        // Gives up with a toast when the WeChat app is not installed or the network is down.
        if (!SSApplication.wxApi.isWXAppInstalled()) {
            dismissLoading();
            Toast.makeText(context, R.string.wx_app_not_is_run, Toast.LENGTH_LONG).show();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            dismissLoading();
            Toast.makeText(context, R.string.check_network, Toast.LENGTH_LONG).show();
        } else {
            // Sends an authorization request asking for the snsapi_userinfo scope, along with a
            // fixed state string.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_ssj";
            SSApplication.wxApi.sendReq(req);
            // Registers this activity with SSApplication under the name "WeixinLogActivity" once
            // the request is sent.
            SSApplication.registerActivity(WeixinLogActivity.this, "WeixinLogActivity");
        }
    }

    /**
     * Returns true when some stored row for the current phone has a count of 2 or more; LitePal
     * errors are logged and treated as no captcha.
     */
    private boolean shouldShowCaptcha() {
        Logger.info(logTag, "checkVerifyCodeCountDatabase mEditPhone=" + codePhoneEdit.getText().toString());
        boolean isNeedSildVerify = false;
        try {
            List<VerifyCodeCountDataBase> lists = DataSupport.findAll(VerifyCodeCountDataBase.class);
            Logger.info(logTag, "checkVerifyCodeCountDatabase VerifyCodeCountDataBase lists.size=" + lists.size());
            if (lists.size() > 0) {
                for (VerifyCodeCountDataBase configItem : lists) {
                    // Rows match the phone text exactly, so the same number typed with different
                    // formatting would be counted separately.
                    if (!TextUtils.isEmpty(configItem.getUserId()) && configItem.getUserId().equals(codePhoneEdit.getText().toString())
                            && configItem.getCount() >= 2) {
                        isNeedSildVerify = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(logTag, "checkVerifyCodeCountDatabase DataSupport.VerifyCodeCountDataBase Exception=" + e);
        }
        // When a captcha is needed, a new row with count 0 is saved, but the matching rows stay; a
        // dismissed captcha is therefore asked for again on the next tap.
        if (isNeedSildVerify == true) {
            if (codePhoneEdit != null && codePhoneEdit.getText() != null) {
                VerifyCodeCountDataBase configItem = new VerifyCodeCountDataBase();
                configItem.setUserId(codePhoneEdit.getText().toString());
                configItem.setCount(0);
                configItem.save();
                Logger.info(logTag, "checkVerifyCodeCountDatabase configItem save = " + configItem);
            }
        }

        return isNeedSildVerify;
    }


    /**
     * Deletes every row for the current phone, keeping the count of the last matching row; when
     * rest is false it saves one new row with that count plus one, e.g. 1 becomes 2.
     */
    private void updateVerifyCodeCount(boolean rest) {
        Logger.info(logTag, "updateVerifyCodeCountDatabase mEditPhone=" + codePhoneEdit.getText().toString());
        int devCnt = 0;
        try {
            List<VerifyCodeCountDataBase> lists = DataSupport.findAll(VerifyCodeCountDataBase.class);
            Logger.info(logTag, "updateVerifyCodeCountDatabase VerifyCodeCountDataBase lists.size=" + lists.size());
            if (lists.size() > 0) {
                for (VerifyCodeCountDataBase configItem : lists) {
                    // Rows for other phone numbers are left untouched.
                    if (!TextUtils.isEmpty(configItem.getUserId()) && codePhoneEdit != null && codePhoneEdit.getText() != null && configItem.getUserId().equals(codePhoneEdit.getText().toString())) {
                        devCnt = configItem.getCount();
                        configItem.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(logTag, "updateVerifyCodeCountDatabase DataSupport.VerifyCodeCountDataBase Exception=" + e);
        }
        // With rest true nothing is saved again, so the phone has no row and its count is
        // effectively zero.
        if (rest == false) {
            VerifyCodeCountDataBase configItem = new VerifyCodeCountDataBase();
            if (codePhoneEdit != null && codePhoneEdit.getText() != null) {
                devCnt = devCnt + 1;
                configItem.setUserId(codePhoneEdit.getText().toString());
                configItem.setCount(devCnt);
                configItem.save();
            }
            Logger.info(logTag, "updateVerifyCodeCountDatabase configItem save = " + configItem);
        }
    }

    /**
     * Expects the field checks in attemptPasswordLogin to have passed, because it sends whatever
     * the fields contain.
     */
    private void loginWithPassword() {
            showLoadingText(getString(R.string.login_status_logging));
            Map<String, Object> paramsMap = new HashMap<>();
            final String phone = passwordPhoneEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // Phone and password are each encrypted with CryptoUtil.rsaEncrypt and the same inline
            // key string.
            paramsMap.put("phone", CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
            paramsMap.put("password", CryptoUtil.rsaEncrypt(password, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
            paramsMap.put("platform", "ANDROID");
            // Logs only the map's keys, so the encrypted values don't appear in the log.
            Logger.debug(logTag, "phoneLogin map = " + paramsMap.keySet());
            ApiClient.getInstance()
                    .getApi()
                    .loginByPassword(NetworkUtils.mapToJsonBody(paramsMap))
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void accept(ResponseResult responseResult) throws Exception {
                            Logger.debug(logTag, "passwordLogin:" + responseResult.toString());
                            // Success is handled the same way as code login: agreement is
                            // recorded, then handleLoginResponse routes by role.
                            if ("success".equals(responseResult.getStatus())) {
                                if (UserPrefs.getProtocolLoginAgree() == false) {
                                    UserPrefs.setProtocolLoginAgree(true);
                                }
                                handleLoginResponse(responseResult, phone);
                            } else {
                                if (TextUtils.isEmpty(responseResult.getMsg())) {
                                    Toast.makeText(context, getString(R.string.login_failed_and_check_phone), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The loading indicator is dismissed after both outcomes; a network
                            // error dismisses it in the error consumer below.
                            dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            super.accept(e);
                            dismissLoading();
                            Logger.debug(logTag, "passwordLogin fail:" + e.getMessage());
                            Toast.makeText(context, R.string.login_failed_and_check_phone, Toast.LENGTH_SHORT).show();
                        }
                    });

    }


    }
