/*
 * Lets a parent set a new password for the child account passed in as the "child_data" extra. Two
 * TextWatchers give live feedback in errorText: the first field is checked against the
 * CommonUtils.isValidPassword rule, and the second against what has been typed so far in the
 * first. On the sure button, doClick repeats the checks. Only when they all pass does
 * resetPassword RSA-encrypt the password and post it with the child's vipId. Success closes the
 * screen; otherwise the server message or a failure toast is shown.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.ResponseResult;

import log.Logger;

/**
 * 设置孩子密码
 *
 */
public class PSetChildPasswordActivity extends BaseActivity {
    private CommenToolBar toolBar;
    
    private Context context;
    private String logTag = "PSetChildPasswordActivity";

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView errorText;
    /**
     * This value is shared by doClick, both watchers and checkConfirmPrefix. Each watcher and
     * doClick reload it from the first field before use, so it reflects the latest input.
     */
    private String password = "";

    private PChildInfo childInfo;

    public void doClick(View view) {
        switch (view.getId()){
            case R.id.sure:
                password = newPasswordInput.getText().toString();
                // The checks run in a fixed order: empty password, empty confirmation, format,
                // then equality. The first failure shows its toast and stops.
                if (TextUtils.isEmpty(password)){
                    ToastUtils.showToast(context, getString(R.string.text_password_enter_title));
                    return;
                }
                if (TextUtils.isEmpty(confirmPasswordInput.getText())){
                    ToastUtils.showToast(context, getString(R.string.text_password_confirm_title));
                    return;
                }

                if (!CommonUtils.isValidPassword(password)){
                    ToastUtils.showToast(context, getString(R.string.text_login_password_format_error_hint));
                    return;
                }

                // Only the confirmation is trimmed. Example: "abc123" matches a confirmation of
                // "abc123 ", but "abc123 " in the first field does not match "abc123".
                if (password.equals(confirmPasswordInput.getText().toString().trim())){
                    resetPassword(password);
                }else {
                    ToastUtils.showToast(context, getString(R.string.text_password_not_same_text));
                }
                break;
        }
    }

    private void resetPassword(String password) {
        Map<String,Object> map = new HashMap<>();
        // The password is trimmed, then RSA-encrypted with the embedded public key; only the
        // ciphertext is sent.
        map.put("password", CryptoUtil.rsaEncrypt(password.trim(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("vipId",childInfo.getVipId());
        ApiClient.getInstance().getApiService().resetPassword(UserPrefs.getToken() ,NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception{
                        dismissLoading();
                        Logger.debug(logTag, "resetPassword datas= " + datas.toString());
                        // The constant is compared first, so a null status counts as failure
                        // instead of throwing.
                        if ("success".equals( datas.getStatus())){
                            Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // On a non-success status the server's message is shown and the screen
                        // stays open for another try.
                        Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Logger.debug(logTag, "feedback accept throwable = " + throwable.getMessage());
                        // Network or parsing errors get a fixed failure message rather than a
                        // server text.
                        Toast.makeText(context, "密码设置失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_child_password);
        context = this;

        newPasswordInput = (EditText) findViewById(R.id.account_password);
        confirmPasswordInput = (EditText) findViewById(R.id.account_password_confirm);
        errorText = (TextView) findViewById(R.id.errorText);
        toolBar = findViewById(R.id.toolbar);

        // childInfo supplies both the vipId sent in resetPassword and the toolbar title.
        childInfo = (PChildInfo) getIntent().getSerializableExtra("child_data");

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                password = newPasswordInput.getText().toString();
                // The format rule is re-checked on every keystroke, so the hint appears or clears
                // as the user types.
                if (!CommonUtils.isValidPassword(password)){
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.text_login_password_format_error_hint));
                }else{
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug(logTag, "再次输入密码次序start=" + start);
                password = newPasswordInput.getText().toString();
                // Example: with "abc123" in the first field, typing "ab" hides the error and
                // typing "abx" shows it.
                if (!checkConfirmPrefix(s)) {//密码有修改
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.text_password_not_same_text));
                } else {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // finish() does not stop onCreate, so the separate null check below keeps getChildName
        // from being called on null.
        if (childInfo == null) {
            finish();
        }
        if (null != childInfo){
            toolBar.setTitleText(childInfo.getChildName());
        }
    }

    /**
     * 判断当前的输入字符是否与密码相同或者是包含在其中
     */
    private boolean checkConfirmPrefix(CharSequence inputText) {
        // An empty first field counts as a mismatch for any confirmation input.
        if (TextUtils.isEmpty(password)) {
            errorText.setText(getString(R.string.password_not_enter_text));
            return false;
        }

        int inputTextLength = inputText.length();
        // An empty confirmation counts as consistent, so clearing the field hides the error.
        if (inputTextLength <= 0) {
            Logger.debug(logTag, "说明没有输入");
            return true;
        }

        // Only input no longer than the password can match. Example: with password "abc123", "abc"
        // equals the substring "abc" and passes; "abd" fails; "abc1234" is longer and fails.
        if (inputTextLength <= password.length()) {//处于判断的有效区间内
            String passPart = password.substring(0, inputTextLength);
            if (inputText.toString().equals(passPart)) {
                Logger.debug(logTag, "直接判断当前的输入字符是否与密码相同或者是包含在其中");
                return true;
            }
        }
        errorText.setText(getString(R.string.text_password_not_same_text));
        return false;
    }
}
