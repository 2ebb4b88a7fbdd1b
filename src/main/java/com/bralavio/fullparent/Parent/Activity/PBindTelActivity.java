/*
 * Binds a phone number to the logged-in account by SMS verification code. startCodeCountdown
 * checks the number, asks for a code through sendSmsCode, and starts a Timer that posts one
 * message per second to CountdownHandler. The handler calls onCountdownTick on the main thread to
 * show the remaining seconds and re-enables the button at zero. verifyCode sends the encrypted
 * phone number and code with the current token. On success, handleLoginResult stores the returned
 * token and role type and routes by role, and parents first go through loadUserInfo, which picks
 * the active child. count, timer and the get-code button state are shared by the countdown, the
 * SMS failure callbacks and onDestroy, and each of these resets count to 60 and cancels the timer.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.MasterTeacherBusinessNewActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rxcallback.ResponseConsumer;

public class PBindTelActivity extends BaseActivity {

    private EditText teleditText,authCode;
    private TextView getCode;
    private TextView confirmButton;

    /**
     * Seconds left in the countdown. It is 60 while idle and drops by one per tick.
     */
    private int count = 60;
    /**
     * Non-null only while a countdown runs. Its task runs on the Timer's own thread, so all view
     * changes go through handler.
     */
    private Timer timer;

    /**
     * Created at the end of onCreate, before any click can start the Timer that posts to it.
     */
    private CountdownHandler handler;
    private Context context;

    /**
     * Filled by loadUserInfo from the profile's child array. Entries are appended and never
     * removed.
     */
    private List<PChildInfo> childList;

    /**
     * Runs from the back button. It wipes the stored token, vipId, childId and the "XINGE_TOKEN"
     * value, then closes the screen, so going back leaves the user logged out.
     */
    private void clearSession() {
        UserPrefs.setToken("");
        UserPrefs.setVipId("");
        UserPrefs.setChildId("");
        UserPrefs.putString("XINGE_TOKEN","");
        finish();
    }

    /**
     * Fetches the profile with the token stored by handleLoginResult. It stores the user, child
     * selection and avatar URL, then opens the home page. Only the parent path of
     * handleLoginResult reaches this method.
     */
    private void loadUserInfo() {
        Logger.log("PBindTelActivity", "getUserInfoData");
        final Gson gson = new Gson();
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken())
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.log("PBindTelActivity", "getUserInfoData:" + responseResult.toString());
                // The response data is serialized back to JSON text and then parsed as PUserInfo.
                PUserInfo user = gson.fromJson(responseResult.getData().toString(), PUserInfo.class);
                if(user != null){
                    SSApplication.setUserInfo(user);
                }
                CommonUtils.loginEaseMob(user.getEasemobName());
                UserPrefs.putString("EasemobName",user.getEasemobName());
                // The avatar URL is written only when it differs from the stored one.
                if (!UserPrefs.getHeaderImageUrl().equals(user.getImgUrl())) {
                    UserPrefs.setHeaderImageUrl(user.getImgUrl());
                }
                // Children are read only when childList is a JSON array. An absent or non-array
                // value leaves childList empty.
                JsonElement childListElement = user.getChildList();
                if(childListElement != null){
                    if( childListElement.isJsonArray()){
                        JsonArray childArr = childListElement.getAsJsonArray();
                        if(childArr != null && childArr.size() > 0){
                            for(int i = 0; i < childArr.size(); i++){
                                PChildInfo childInfo = gson.fromJson(childArr.get(i).toString(), PChildInfo.class);
                                childList.add(childInfo);
                            }
                        }
                    }
                }

                // Picks the active child. With no stored vipId, the first child is used. A stored
                // vipId that matches a child keeps that child and refreshes childId from it. A
                // stored vipId with no match falls back to the first child, and with no children
                // both ids are cleared. For example, a stored "B" with children [A, B] keeps B and
                // takes childId from B's getQrCodeImg.
                if(TextUtils.isEmpty(UserPrefs.getVipId())){
                    if(childList.size() > 0){
                        SSApplication.setChildInfo(childList.get(0));
                        UserPrefs.setVipId(childList.get(0).getVipId());
                        UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                    }
                }else{
                    String vipId = UserPrefs.getVipId();
                    // k becomes 1 once the stored vipId is found. If it is still 0 after the loop,
                    // the first child is used.
                    int k = 0;
                    if(childList.size() > 0){
                        for(int i = 0; i < childList.size(); i++){
                            if(vipId.equals(childList.get(i).getVipId())){
                                UserPrefs.setChildId(childList.get(i).getQrCodeImg());
                                k = 1;
                                break;
                            }
                        }
                        if(k == 0){
                            SSApplication.setChildInfo(childList.get(0));
                            UserPrefs.setVipId(childList.get(0).getVipId());
                            UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                        }
                    }else{
                        UserPrefs.setVipId("");
                        UserPrefs.setChildId("");
                    }
                }
                // The toast shows and the home page starts before MainActivity and this screen are
                // closed.
                Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT).show();

                startActivity(new Intent(context, HomePageActivity.class));
                SSApplication.finishActivity("MainActivity");
                Logger.log("PBindTelActivity", "getuserinfo success");
                finish();
            }
        }, new ResponseConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(context, R.string.userinfo_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks the server to text a code to the typed number. The type field is sent as the number 2.
     */
    private void sendSmsCode(){
        Map<String, Object> map = new HashMap<>();
        map.put("phone",CryptoUtil.rsaEncrypt(teleditText.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("type", 2);

        ApiClient.getInstance().getApiService()
                .getVerificationCodeV2(NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {

                // A non-success status shows the server's message, or a fallback when the message
                // is empty. It then undoes what startCodeCountdown set up: the button becomes
                // clickable again with its label and color restored, the timer is cancelled and
                // count goes back to 60, so the user can ask again at once.
                if("success".equals(responseResult.getStatus())){
                    Toast.makeText(context, R.string.get_authcode_success, Toast.LENGTH_SHORT).show();
                }else {
                    if(!TextUtils.isEmpty(responseResult.getMsg())){
                        Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, getString(R.string.get_authcode_failed), Toast.LENGTH_SHORT).show();
                    }
                    getCode.setClickable(true);
                    getCode.setTextColor(getResources().getColor(R.color.color_theme));
                    getCode.setText(getString(R.string.get_code));
                    if (timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    count = 60;
                }
            }
        },new ErrorConsumer(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Same reset as a failed status, after the base ErrorConsumer handling.
                super.accept(throwable);
                getCode.setClickable(true);
                getCode.setTextColor(getResources().getColor(R.color.color_theme));
                getCode.setText(getString(R.string.get_code));
                Toast.makeText(context, R.string.get_authcode_failed, Toast.LENGTH_SHORT).show();
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
                count = 60;
            }
        });
    }

    /**
     * The phone number must pass CommonUtils.isPhoneNumber and must differ from the stored
     * "User_phone" value. Either failure shows a toast and starts nothing.
     */
    private void startCodeCountdown (){
        if (!CommonUtils.isPhoneNumber(teleditText.getText().toString())) {
            Toast.makeText(this, getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if(teleditText.getText().toString().equals(UserPrefs.getStringByKey("User_phone"))){
            Toast.makeText(this, getString(R.string.code_phone_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is asynchronous, so its callbacks run after the countdown below has started.
        // A failure callback can then cancel the new Timer and reset count.
        sendSmsCode();
        // Making the button unclickable blocks most repeat taps, and any running Timer is stopped
        // here before a new one starts.
        getCode.setClickable(false);
        getCode.setTextColor(getResources().getColor(R.color.font_gray_color));
        if (timer != null) {
            timer.cancel();
            // removeMessages(0) drops ticks already queued by the old timer, so they cannot
            // decrement the fresh count.
            handler.removeMessages(0);
        }
        count = 60;
        timer = new Timer();
        // A delay of 0 makes the first tick immediate, so the label shows "59s" at once. Ticks
        // then come every 1000 ms until count reaches 0 on the 60th.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Reads accessToken and roleType from the response data and stores both along with the phone
     * number that was sent. Role 1 or 3 opens TeacherHomeActivity, and any role above 3 opens
     * MasterTeacherBusinessNewActivity, all with user events disabled. Any other value, such as 2,
     * keeps events enabled and calls loadUserInfo, which is the only one of these paths that
     * finishes this screen.
     */
    private void handleLoginResult(ResponseResult jsonResult, String phoneEdit_Str){
        String token = jsonResult.getData().get("accessToken").getAsString();
        int usertype =  jsonResult.getData().get("roleType").getAsInt();
        UserPrefs.setToken(token);
        UserPrefs.setUserType(usertype);
        UserPrefs.setUserMobile(phoneEdit_Str);
        Logger.log("PBindTelActivity", "usertype:" + usertype);
        if(usertype == 1){
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, TeacherHomeActivity.class));
        }else if(usertype == 3){
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, TeacherHomeActivity.class));
        }else if(usertype>3) {
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
        }else {
            SSApplication.setUserEventDisabled(false);
            loadUserInfo();
        }

    }

    /**
     * The editor-action listener calls this without checking confirmButton's state, so the
     * empty-code check has to be done here.
     */
    private void verifyCode(){
        if (TextUtils.isEmpty(authCode.getText().toString())){
            Toast.makeText(context, R.string.tips_authcode, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Final so the success callback stores the number that was actually sent, even if the
        // field changes while the request is running.
        final String phoneEdit_Str = teleditText.getText().toString();
        String codeEdit_Str = authCode.getText().toString();
        map.put("phone",CryptoUtil.rsaEncrypt(phoneEdit_Str,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("verificationCode", CryptoUtil.rsaEncrypt(codeEdit_Str,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        ApiClient.getInstance().getApiService().bindPhone(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult jsonResult) throws Exception {
                if("success".equals(jsonResult.getStatus())){
                    handleLoginResult(jsonResult,phoneEdit_Str);
                }else{
                    Toast.makeText(context,""+jsonResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorConsumer(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Toast.makeText(context,R.string.notify_msg_network_error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread through CountdownHandler. Starting from 60, the first tick shows
     * "59s". At 0 the "0s" text is replaced right away by the get-code label, the timer stops, and
     * the button becomes clickable again.
     */
    public void onCountdownTick() {
        count--;
        getCode.setText(count + "s");
        if (count == 0) {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            count = 60;
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.color_theme));
            getCode.setText(getString(R.string.get_code));
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.get_authcode:
                Logger.log("PBindTelActivity", "doClick: get_authcode");
                startCodeCountdown();
                break;
            case R.id.confirm_button:
                verifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_phone);

        context = this;

        teleditText = (EditText) findViewById(R.id.nubmber_edittext);
        authCode = (EditText) findViewById(R.id.authcode_edittext);
        getCode = (TextView) findViewById(R.id.get_authcode);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        // The confirm button starts disabled and stays disabled until the text watchers see both
        // fields filled.
        confirmButton.setClickable(false);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn_unclick));

        childList = new ArrayList<PChildInfo>();

        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSession();
            }
        });


        teleditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fewer than 11 characters disables both buttons. Any edit rewrites the get-code
                // label, including during a countdown, and the next tick writes the seconds back.
                // With 11 or more characters, confirm is enabled only when a code has been typed.
                if (TextUtils.isEmpty(s)|| s.length()<11){
                    getCode.setClickable(false);
                    getCode.setTextColor(context.getResources().getColor(R.color.grey_btn));
                    getCode.setText(getString(R.string.get_code));
                    confirmButton.setClickable(false);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn_unclick));
                }else {
                    getCode.setClickable(true);
                    getCode.setTextColor(context.getResources().getColor(R.color.color_theme2));
                    getCode.setText(getString(R.string.get_code));
                    if (!TextUtils.isEmpty(authCode.getText())){
                        confirmButton.setClickable(true);
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn));
                    }else {
                        confirmButton.setClickable(false);
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn_unclick));
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        authCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key, next, done, go or no action submits the code
                if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_NULL) {
                    verifyCode();
                    return true;
                }
                return false;
            }
        });
        authCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty code always disables confirm. Otherwise confirm is disabled only when
                // the phone field is non-empty but shorter than 11 characters.
                if (TextUtils.isEmpty(s)){
                    confirmButton.setClickable(false);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn_unclick));
                }else {
                    if (!TextUtils.isEmpty(teleditText.getText())&& teleditText.getText().length()<11){
                        confirmButton.setClickable(false);
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn_unclick));
                    }else {
                        confirmButton.setClickable(true);
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_round_btn));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The handler is created last, after every view it ends up updating has been looked up.
        handler = new CountdownHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and stops the timer, so no onCountdownTick call reaches the
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 60;
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued tick messages do not
     * keep a finished activity in memory. Ticks that arrive after the activity has been collected
     * are ignored.
     */
    static class CountdownHandler extends Handler {
        private WeakReference<PBindTelActivity> activityRef;
        public CountdownHandler (PBindTelActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().onCountdownTick();
            }

        }
    }
}
