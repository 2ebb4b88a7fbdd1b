/*
 * Collects a new password twice and sends it to the reset-password API, along with the phone
 * number and verification code from the launching intent. onCreate reads the intent extras first,
 * then finds the views, then attaches the listeners, then shows the password container only when
 * the action extra matches the reset-login-password string. Two text watchers give live feedback
 * through the shared errorText: the first checks the format rules, and the second checks the typed
 * confirmation against the start of the first password. The submit handler repeats the full
 * checks, then requestPasswordReset encrypts the fields and closes the screen when the status is
 * success.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * 重置密码页面
 *
 */
public class ResetPasswordActivity extends BaseActivity {


    private EditText passwordInput;
    private EditText confirmInput;
    private TextView errorText;

    private TextView submitButton;

    private Context context;

    /**
     * Shared by the submit handler and both text watchers; each of them rewrites it from
     * passwordInput before using it, so it holds the first field's current text.
     */
    private String password = "";

    /**
     * Both are filled from intent extras, and phone must be non-empty for a request to be sent.
     */
    private String phone = "";
    private String vcode = "";

    /**
     * Compared with the action_reset_loginpwd string to decide whether the password container is
     * shown.
     */
    private String action = "";

    private RelativeLayout container;

    private String logTag = "PasswordActivity";

    private View hintView;
    private View  iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        context = this;

        // Extras must be read before updateContainerVisibility compares action, and views must be
        // bound before the listeners refer to them.
        readIntentExtras();
        bindViews();
        bindListeners();
        updateContainerVisibility();
    }

    private void readIntentExtras() {
        action = getIntent().getStringExtra("action");
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");

    }

    private void bindViews() {
        container = (RelativeLayout) findViewById(R.id.pass_container);
        passwordInput = (EditText) findViewById(R.id.password_input);
        confirmInput = (EditText) findViewById(R.id.confirmpasswrod_input);

        hintView = findViewById(R.id.tv_login_pwd_hint);
        iconView = findViewById(R.id.tv_login_pwd_warning);
        hintView = findViewById(R.id.tv_login_pwd_hint);

        errorText = (TextView) findViewById(R.id.error_text);

        submitButton = (TextView) findViewById(R.id.money_pwd_submit_button);
    }

    /**
     * Only ever makes the container visible; for any other action the container keeps the
     * visibility set in the layout.
     */
    private void updateContainerVisibility() {
        if (getString(R.string.action_reset_loginpwd).equals(action)) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // The checks run in order and stop at the first failure: empty new password, empty
        // confirmation, mismatch, then format. Each tap therefore shows at most one toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    ToastUtils.showToast(context, getString(R.string.pls_input_newpwd));
                    return;
                }
                if (TextUtils.isEmpty(confirmInput.getText())) {
                    ToastUtils.showToast(context, getString(R.string.pls_confirm_newpwd));
                    return;
                }
                password = passwordInput.getText().toString();
                // A mismatch reuses the confirm prompt instead of a separate message.
                if (!password.equals(confirmInput.getText().toString())) {
                    ToastUtils.showToast(context, getString(R.string.pls_confirm_newpwd));
                    return;
                }
                if (!CommonUtils.isValidPassword(password)) {
                    ToastUtils.showToast(context, getString(R.string.password_format_not_correct));
                    return;
                }
                requestPasswordReset(password);

            }
        });
        // Re-checks the format on every change, showing the rule hint while the rule fails and
        // clearing it once the rule passes.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = passwordInput.getText().toString();
                if (!CommonUtils.isValidPassword(password)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.password_rule_hint));
                } else {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike submit, this watcher only requires the confirmation to be a prefix of the
                // password, so the mismatch error stays hidden while the user is still partway
                // through typing it.
                Logger.log(logTag, "再次输入密码次序start=" + start);

                // Refreshed here so the prefix check uses the first field as it is now, even if it
                // was edited after the confirmation.
                password = passwordInput.getText().toString();
                if (!isTypedPrefixOfPassword(s)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.password_not_match));
                } else {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true when the confirmation is empty or a leading part of the password. With password
     * abc123, typing ab is compared with substring(0, 2) = ab and passes, ax fails, and abc1234 is
     * longer than six characters and fails. An empty password always fails.
     */
    private boolean isTypedPrefixOfPassword(CharSequence s) {
        String passPart;
        if (TextUtils.isEmpty(password)) {
            errorText.setText("请输入登录密码");
            return false;
        } else {
            if (s.length() <= 0) {
                Logger.log(logTag, "说明没有输入");
                return true;
            } else {
                if (s.length() <= password.length()) {
                    passPart = password.substring(0, s.length());
                    Logger.log(logTag, "passPart length=" + passPart.length());
                    Logger.log(logTag, "s length=" + s.length());
                    if (s.toString().equals(passPart)) {
                        Logger.log(logTag, "直接判断当前的输入字符是否与密码相同或者是包含在其中");
                        return true;
                    }
                }
                errorText.setText(getString(R.string.password_not_match));
                return false;
            }
        }
    }

    /**
     * Stops with a toast when no phone was passed in. Otherwise phone, verification code and
     * password are each RSA-encrypted with the same key string and sent as a JSON body together
     * with the stored token.
     */
    private void requestPasswordReset(String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, getString(R.string.failed_phone_get_faild));
            return;
        }

        final Map<String, Object> userMap = new HashMap<>();
        userMap.put("phone", CryptoUtil.rsaEncrypt(phone,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        userMap.put("vcode",CryptoUtil.rsaEncrypt(vcode,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        userMap.put("password",CryptoUtil.rsaEncrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));

        // The response reaches one of the two consumers below. On status success the server
        // message is shown and the screen closes; any other status shows the message and leaves
        // the form open for another try.
        ApiClient.getInstance().getService().resetPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(userMap
        )).compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "resetPassword datas= " + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, responseResult.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept runs the shared error handling first, then this screen
                        // hides loading and shows its own failure toast.
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "feedback accept throwable = " + throwable.getMessage());
                        Toast.makeText(context, "密码重置失败" ,Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
