/*
 * Drives a two-step password reset: the first step checks the phone number, asks the server to
 * text a verification code, then confirms that code and receives a token; the second step sends
 * the new password together with that token and the confirmed phone. The two steps are two layouts
 * in one screen, swapped by toggling their visibility. A java.util.Timer ticks once a second on a
 * background thread and posts to CountdownHandler, which runs onCountdownTick on the main thread
 * to keep the send-code button locked for 60 seconds. Each request field is RSA-encrypted through
 * CryptoUtil and sent as a JSON body.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密碼
 */
public class RetrievePasswordActivity extends BaseActivity {
    private EditText phoneInput, codeInput;
    private TextView sendCodeButton;
    private Context context;
    private Timer timer;
    /**
     * Length of the resend lock in one-second ticks; countdownTime is set back to this value
     * whenever the countdown ends or the send request fails.
     */
    private final static int total = 60;
    private int countdownTime = total;
    /**
     * Created in onCreate on the main thread, so Timer ticks posted to it are handled on the main
     * thread, where touching views is allowed.
     */
    private CountdownHandler handler;
    private String logTag = "RetrievePasswordActivity";

    private LinearLayout phoneStepLayout;  // 找回密碼第一步容器
    private LinearLayout passwordStepLayout;  // 找回密碼第二步容器

    //是否顯示密碼文字
    private boolean passwordState=false;
    private ImageView eyeIcon;
    private EditText passwordInput;  // 新密碼
    private EditText confirmPasswordInput;  // 再輸入一次新密碼
    private TextView errorText,passwordErrorText;
    private CommenToolBar toolBar;
    /**
     * Read from the intent in initListeners; when it equals the tab_mine string, the phone field
     * is editable and the forget-password titles are shown, otherwise the phone stays fixed and
     * the set-password titles are used.
     */
    String mode="";  //是從哪個功能過來的
    private TextView nextButton,hintText;
    /**
     * Only filled after confirmVerifyCode succeeds, and cleared again when the toolbar back button
     * returns to the first step, so submitNewPassword relies on step one having passed.
     */
    String token = "";  //重置密碼第一步時獲得的token
    /**
     * Snapshot of the phone input taken when the code was confirmed; submitNewPassword sends this
     * value rather than the live field, so later edits to the field do not change which number is
     * reset.
     */
    String phone = "";  //重置密碼時輸入的手機號碼

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        context = this;
        findViews();
        initListeners();
        // The handler is built after the listeners are set up; this is safe because it is used
        // only once the send-code button starts the Timer.
        handler = new CountdownHandler(this);
    }

    // 按模式初始化界面並設置監聽器
    private void initListeners() {
        mode=getIntent().getStringExtra("mode");
        if (mode.equals(getString(R.string.tab_mine))) {
            phoneInput.setEnabled(true);
            nextButton.setText(getString(R.string.next_btn_));
            toolBar.setTitleText(getString(R.string.forget_password_));
            hintText.setVisibility(View.VISIBLE);
        } else {
            phoneInput.setEnabled(false);
            nextButton.setText(getString(R.string.complete));
            toolBar.setTitleText(getString(R.string.set_password));
            hintText.setVisibility(View.GONE);
        }
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow walks back one step: on the first step it closes the screen, on
                // the second it returns to step one and discards the token and phone, so the code
                // must be confirmed again before a new password can be saved.
                if (phoneStepLayout.getVisibility()==View.VISIBLE) {
                    finish();
                } else {
                    phoneStepLayout.setVisibility(View.VISIBLE);
                    token = "";
                    phone = "";
                    passwordStepLayout.setVisibility(View.GONE);
                }
            }
        });
        // Prefills the phone number stored in UserPrefs and leaves the field empty when none is
        // saved; in the non-tab_mine mode this prefilled number cannot be edited.
        phoneInput.setText(TextUtils.isEmpty(UserPrefs.getUserMobile()) ? "" : UserPrefs.getUserMobile());
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 點擊輸入驗證碼的鍵盤上的鍵
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Submitting from the code field's keyboard runs the same checks as the next-step
                // button; returning true consumes the action so the keyboard does not handle it
                // further.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == KeyEvent.KEYCODE_ENTER) {
                    validateAndConfirmCode();
                    return true;
                }
                return false;
            }
        });

        // 點擊眼睛圖示切換顯示／隱藏密碼
        eyeIcon.setOnClickListener(v -> {
            // The same flag drives both password fields, so they are always shown or hidden
            // together and the eye icon colour matches the current state.
            passwordState = !passwordState;
            if (passwordState) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.drawable.eye_orange);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.drawable.eye_grey);
            }
            //光标移到文字末尾
            passwordInput.setSelection(passwordInput.getText().length());
            // Changing the transformation method resets the cursor, so both fields move it back to
            // the end of the text.
            confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());

        });
    }

    // 初始化控件
    private void findViews() {
        phoneInput = findViewById(R.id.phone_input);  // 手机号码输入框
        codeInput = findViewById(R.id.code_input);
        sendCodeButton = findViewById(R.id.send_code_button);
        phoneStepLayout = findViewById(R.id.phone_step_layout);
        passwordStepLayout = findViewById(R.id.password_step_layout);
        eyeIcon = findViewById(R.id.eye_icon);
        passwordInput = findViewById(R.id.password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        errorText = findViewById(R.id.error_text);
        passwordErrorText=findViewById(R.id.password_error_text);
        toolBar = findViewById(R.id.reset_password_tool_bar);
        nextButton = findViewById(R.id.next_btn);
        hintText = findViewById(R.id.hint_text);
    }

    /**
     * Dispatches clicks by view id to the three button actions: save the new password, send a
     * verification code, or confirm the code.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.save_password_btn:  // 保存新密码 按钮
                validateAndSubmitPassword();
                break;
            case R.id.send_code_button:  // 发送验证码
                // 檢查手機號碼是否正確
                if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
                    // The phone is checked before the button is locked or the timer starts, so a
                    // bad number leaves the button usable and shows an inline error instead.
                    errorText.setText(getString(R.string.phone_format_incorrect));
                } else {
                    codeInput.requestFocus();
                    sendCodeButton.setClickable(false); // 禁止重复请求
                    // 改變”發送驗證碼“按鈕的文字和顏色提示使用者
                    sendCodeButton.setTextColor(getResources().getColor(R.color.grey_2));
                    // Delay 0 and period 1000 ms make the first tick fire at once: countdownTime
                    // goes 60 to 59 and the button reads "59s" right away, then it reaches 0 on
                    // the 60th tick, about 59 seconds later, and the button is unlocked.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                    // The countdown starts before the reply arrives; if the request fails, both
                    // callbacks cancel the timer and restore the button so the user can retry
                    // immediately.
                    sendVerifyCode();  // 发送验证码请求
                }
                break;
            case R.id.confirm_verify_code_btn:  // “下一步”按钮（切換到輸入新密碼的layout）
                validateAndConfirmCode();
                break;
        }
    }

    // 发送验证码请求
    private void sendVerifyCode() {
        Map<String, Object> params = new HashMap<>();
        // The phone is encrypted with CryptoUtil.rsaEncrypt using the same key string passed to
        // every request in this screen.
        params.put("phone",CryptoUtil.rsaEncrypt(phoneInput.getText().toString(), "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        params.put("type", 1);

        ApiClient.getInstance().getApiService().sendForgetPasswordCode(NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        Logger.debug(logTag, "sendMessageVerifyCode:" + result.toString());
                        // Only the status string "success" counts as success; anything else shows
                        // the server message, or a generic retry prompt when the message is empty,
                        // and then unlocks the button.
                        if ("success".equals(result.getStatus())) {
                            Toast.makeText(context, R.string.verification_code_has_sent, Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(result.getMsg())) {
                                Toast.makeText(context, getString(R.string.please_retry), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            sendCodeButton.setClickable(true);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.font_blue));
                            sendCodeButton.setText(getString(R.string.send_verification_code));

                            // Cancelling and nulling the timer stops further ticks; resetting
                            // countdownTime means the next send starts again from 60.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            countdownTime = total;
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // On a network or parsing error the button is restored the same way as for
                        // a refused request, but only the generic retry message is shown.
                        super.onError(e);

                        Logger.debug(logTag, "sendMessageVerifyCode fail:" + e.toString());
                        sendCodeButton.setClickable(true);
                        sendCodeButton.setTextColor(getResources().getColor(R.color.font_blue));
                        sendCodeButton.setText(getString(R.string.send_verification_code));
                        Toast.makeText(context, R.string.please_retry, Toast.LENGTH_SHORT).show();

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        countdownTime = total;
                    }
                });
    }

    // 更新计时器 handler
    static class CountdownHandler extends Handler {
        /**
         * A weak reference lets the activity be collected even while tick messages are still
         * queued; ticks arriving after that are dropped by the null check below.
         */
        private WeakReference<RetrievePasswordActivity> activityRef;

        public CountdownHandler(RetrievePasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is read twice, so in principle the activity could be collected between
            // the check and the call.
            if (activityRef.get() != null) {
                activityRef.get().onCountdownTick();
            }
        }
    }

    // 更新验证码计时器
    public void onCountdownTick() {
        // Decrements first and then displays the count, so the button shows 59 down to 0 seconds
        // remaining.
        countdownTime--;
        sendCodeButton.setText(countdownTime + "s");
        // At zero the timer is cancelled, the counter is reset to 60, and the button gets its
        // original colour and label back.
        if (countdownTime == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            countdownTime = total;
            sendCodeButton.setClickable(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.font_blue));
            sendCodeButton.setText(getString(R.string.send_verification_code));
        }
    }

    // 验证驗證碼
    private void validateAndConfirmCode() {
        // The code must be non-empty and the phone must pass the format check before the confirm
        // request is sent; each failure stops here with its own message.
        if (TextUtils.isEmpty(codeInput.getText())) {
            Toast.makeText(context, R.string.code_cannot_be_blank, Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommonUtils.isPhoneNumber(phoneInput.getText().toString())) {
            errorText.setText(this.getString(R.string.phone_format_incorrect));
            return;
        }
        confirmVerifyCode();
    }

    // 验证密码
    private void validateAndSubmitPassword() {
        // The two entries must match before the format rule in isValidPasswordLimited is checked,
        // so a mismatch is reported even if the password would also fail that rule.
        if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            if (CommonUtils.isValidPasswordLimited(passwordInput.getText().toString())) {
                submitNewPassword();
            } else {
                passwordErrorText.setText(getString(R.string.password_format));
            }
        } else {
            passwordErrorText.setText(getString(R.string.confirm_password_not_matched));
        }

    }

    // 重置密碼
    private void submitNewPassword() {
        Map<String, Object> params = new HashMap<>();
        // All three values are encrypted separately; phone and token come from the stored step-one
        // results, and only the password is read from the screen.
        params.put("phone",CryptoUtil.rsaEncrypt(phone, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        params.put("password",CryptoUtil.rsaEncrypt(passwordInput.getText().toString(), "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        params.put("token",CryptoUtil.rsaEncrypt(token, "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));

        ApiClient.getInstance().getApiService().confirmForgetNewPassword(NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        Logger.debug(logTag, "saveNewPassword:" + result.toString());
                        // On success the activity returns result code 1 with an empty intent to
                        // its caller and closes; on a refused request it stays open on step two so
                        // the user can try again.
                        if ("success".equals(result.getStatus())) {
                            Toast.makeText(context, getString(R.string.reset_password_successfully), Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent();
                            RetrievePasswordActivity.this.setResult(1,intent);
                            RetrievePasswordActivity.this.finish();
                        } else {
                            Toast.makeText(context, getString(R.string.reset_password_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.debug(logTag, "saveNewPassword fail:" + throwable.toString());
                        Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 发送验证码确认请求(仅验证，并没将验证码用于修改密码)
    private void confirmVerifyCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", CryptoUtil.rsaEncrypt(phoneInput.getText().toString(), "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));
        params.put("verificationCode", CryptoUtil.rsaEncrypt(codeInput.getText().toString(), "MIGfMA0GCSkHTKb2CZAQLFKJI2FQRFPLlHUIzBFysCw5cBxgA6dzJWVryE7n59ykC2E7jl2GBVRaaRkoa6shnmpvSuRH6hK2DD1ptdH7E1HqWazI5ej2bud31rofC/kZEv+6GMTxGT5U920ZFPr/etnJg9OMq8630sgGVEkhwYeNiC3AEwLY0luFoEnlPNX5Jddb8LFmnALlKd3sIfNYGOUQ"));

        // Checks the code only; the new password is sent later by submitNewPassword, which uses
        // the token this call returns.
        ApiClient.getInstance().getApiService().confirmForgetVerifyCode(NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult result) throws Exception {
                        Logger.debug(logTag, "confirmVerifyCode:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            // The token is read from the token member of the response data, and
                            // the phone field is snapshotted together with it before the layouts
                            // are switched to step two.
                            token = result.getData().get("token").getAsString();
                            phone = phoneInput.getText().toString();

                            //  切換到设置密码的布局
                            phoneStepLayout.setVisibility(View.GONE);
                            passwordStepLayout.setVisibility(View.VISIBLE);
                        } else {
                            // The server message is shown in the inline error text, not as a
                            // toast, and the screen stays on step one.
                            String msg = result.getMsg();
                            errorText.setText(msg);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        Logger.debug(logTag, "confirmVerifyCode fail:" + throwable.toString());
                        Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages and cancelling the timer keeps ticks from reaching this
        // activity after it has been destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
