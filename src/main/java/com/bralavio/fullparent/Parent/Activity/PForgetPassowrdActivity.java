/*
 * Drives a screen that sets or resets the account password using an SMS code. Tapping the send
 * button checks the phone number and posts its RSA-encrypted form, with a type picked by the
 * launch mode. It also starts a one-second Timer whose ticks pass through CountdownHandler to
 * tickCountdown on the main thread, which counts the button label down from 60. A failed send,
 * reaching zero, or onDestroy cancels the timer and resets countdownSeconds to 60; the first two
 * also restore the button, and onDestroy drops any queued ticks. The submit button checks all four
 * fields in turn before posting the reset request with the stored token.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rxcallback.ResponseConsumer;

public class PForgetPassowrdActivity extends BaseActivity {
    private EditText phoneField;
    private EditText codeField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextView sendCodeButton;
    private Context context;
    /**
     * Forwards Timer ticks to the main thread; it is built in onCreate and emptied in onDestroy.
     */
    private CountdownHandler countdownHandler;
    /**
     * Non-null only while a countdown runs; every path that ends a countdown cancels it and sets
     * it back to null.
     */
    private Timer countdownTimer;
    /**
     * Seconds left in the countdown; 60 is both the start value and the value every reset path
     * restores.
     */
    private int countdownSeconds = 60;
    /**
     * Set once in onCreate from the intent; it chooses both the toolbar title and the "type" sent
     * with the code request.
     */
    private boolean isAddPassword;
    private CommenToolBar toolBar;
    private LinearLayout rootLayout;

    /**
     * Fires the code request without waiting; the caller disables the button and starts the
     * countdown right after this returns.
     */
    private void sendVerifyCode() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("phone", CryptoUtil.rsaEncrypt(
                phoneField.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        // Add-password mode sends type 3, forget-password mode sends type 4.
        if (isAddPassword) {
            mapParams.put("type", 3);
        } else {
            mapParams.put("type", 4);
        }

        ApiClient.getInstance().getApi().sendForgetPasswordCode(NetworkUtils.mapToJsonBody(mapParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult responseResult) throws Exception {
                        // Only a status of exactly "success" counts; any other status, including
                        // null, takes the failure branch.
                        if ("success".equals(responseResult.getStatus())) {
                            // 成功操作
                            Toast.makeText(
                                            PForgetPassowrdActivity.this,
                                            R.string.send_code_success, Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            Toast.makeText(
                                            PForgetPassowrdActivity.this,
                                            R.string.send_code_error, Toast.LENGTH_SHORT)
                                    .show();
                            // On a failed send the countdown is undone so the user can ask again
                            // at once: button re-enabled, label restored, timer cancelled and the
                            // counter reset.
                            sendCodeButton.setClickable(true);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.txt_deep_black));
                            sendCodeButton.setText(getString(R.string.send_check_code));
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownSeconds = 60;
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A network or parse error gets the same reset as a non-success status,
                        // after the base consumer's own handling.
                        super.onError(throwable);
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.txt_deep_black));
                        sendCodeButton.setText(getString(R.string.send_check_code));
                        Toast.makeText(
                                        PForgetPassowrdActivity.this,
                                        R.string.send_code_error, Toast.LENGTH_SHORT)
                                .show();
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        countdownSeconds = 60;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        context = this;
        initViews();
        // The launch mode travels in the intent's type field rather than an extra, and only the
        // exact string "addpassword" selects add mode.
        if (getIntent().getType().equals("addpassword")) {
            isAddPassword = true;
            toolBar.setTitleText(getString(R.string.add_password));
        } else {
            toolBar.setTitleText(getString(R.string.forget_password));
            isAddPassword = false;
        }
        // Created on the main thread, so its messages, and with them tickCountdown, run on the
        // main looper.
        countdownHandler = new CountdownHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Passing null removes every pending tick, so none reaches tickCountdown after the
            // screen is gone.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownSeconds = 60;
    }

    private void initViews() {
        phoneField = findViewById(R.id.phone_field);
        codeField = findViewById(R.id.code_field);
        newPasswordField = findViewById(R.id.new_password_field);
        confirmPasswordField = findViewById(R.id.confirm_password_field);
        sendCodeButton = findViewById(R.id.send_code_button);
        toolBar = findViewById(R.id.fp_toolbar);
        rootLayout = findViewById(R.id.foot_layout);
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, with one toast each: phone
                // format, code present, both passwords present, then the two passwords match.
                if (!CommonUtils.isPhoneNumber(phoneField.getText().toString())) {
                    Toast.makeText(
                                    PForgetPassowrdActivity.this,
                                    R.string.input_correct_phone, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(codeField.getText())) {
                    Toast.makeText(
                                    PForgetPassowrdActivity.this,
                                    R.string.input_check_code, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(newPasswordField.getText()) || TextUtils.isEmpty(confirmPasswordField.getText())) {
                    Toast.makeText(
                                    PForgetPassowrdActivity.this,
                                    R.string.input_password, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                    Toast.makeText(
                                    PForgetPassowrdActivity.this,
                                    R.string.password_not_right, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }


                // Both callbacks below call dismissLoading, so the indicator is cleared whether
                // the request succeeds or fails.
                showLoadingText(null);

                // 提交修改密码
                Map<String, Object> editPasswordParams = new HashMap<>();
                // Unlike the code request, this body carries the phone number as typed, without
                // encryption.
                editPasswordParams.put("phoneNumber", phoneField.getText().toString());
                editPasswordParams.put("code", codeField.getText().toString());
                editPasswordParams.put("newPassword", newPasswordField.getText().toString());
                editPasswordParams.put("newComfirmPassword", confirmPasswordField.getText().toString());

                // The server's message is shown whatever the status, and the screen stays open
                // either way.
                ApiClient.getInstance().getApi().resetPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(editPasswordParams))
                        .compose(ApiClient.applySchedulers())
                        .subscribe(new ResponseConsumer<ResponseResult>() {
                            @Override
                            public void onResponse(ResponseResult responseResult) throws Exception {
                                dismissLoading();
                                Toast.makeText(
                                                PForgetPassowrdActivity.this,
                                                responseResult.getMsg(),
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) throws Exception {
                                super.onError(throwable);
                                dismissLoading();
                                Toast.makeText(
                                                PForgetPassowrdActivity.this,
                                                R.string.web_error,
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isPhoneNumber(phoneField.getText().toString())) {
                    Toast.makeText(
                                    PForgetPassowrdActivity.this,
                                    R.string.input_correct_phone, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // 验证码
                sendVerifyCode();
                // Disabling the button before creating the Timer stops a second tap from starting
                // another timer, which would overwrite countdownTimer and leave the first one
                // running.
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(getResources().getColor(R.color.txt_clickable_gray));
                // With delay 0 and period 1000 ms, the first tick runs at once and shows "59s";
                // the 60th tick, about 59 seconds later, reaches 0 and ends the countdown.
                countdownTimer = new Timer();
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask.run is called on the Timer's own thread, where views can't be
                        // touched, so it only posts a message. The message code is never read.
                        countdownHandler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
            }
        });
    }

    /**
     * Static, so it holds no hidden reference to the activity. The WeakReference lets a destroyed
     * activity be collected even while ticks are queued, and ticks that arrive after that are
     * dropped.
     */
    static class CountdownHandler extends Handler {
        private WeakReference<PForgetPassowrdActivity> activityRef;

        public CountdownHandler(PForgetPassowrdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().tickCountdown();
            }
        }
    }

    /**
     * Called once per second on the main thread. For example, 60 becomes 59 and the label reads
     * "59s". At 0 the timer is cancelled, the counter goes back to 60 and the button returns to
     * its clickable state and label.
     */
    public void tickCountdown() {
        countdownSeconds--;
        sendCodeButton.setText(countdownSeconds + "s");
        if (countdownSeconds == 0) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownSeconds = 60;
            sendCodeButton.setClickable(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.txt_deep_black));
            sendCodeButton.setText(getString(R.string.send_check_code));
        }
    }
}
