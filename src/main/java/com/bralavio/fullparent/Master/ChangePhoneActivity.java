/*
 * Asks the user for their password, checks it with the server, and on acceptance moves on to
 * PCodeActivity with the reset-security-phone action. The typed text is RSA-encrypted with an
 * embedded public key and posted with the user token. The plain text is kept in inputPassword and
 * passed on in the next intent. A rejected password shows the server message in errorText, and a
 * network error shows a toast.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model.ResponseResult;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {
    private EditText phoneInput;
    private TextView errorText;
    private TextView submitButton;
    /**
     * Kept for the click listener and callbacks, where this refers to the anonymous class.
     */
    private Context activityContext;

    private String inputPassword = "";
    private String tag = ChangePhoneActivity.class.getSimpleName();


    /**
     * initViews must run before initListeners, which attaches to submitButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        activityContext = ChangePhoneActivity.this;
        initData();
        initViews();
        initListeners();
        initViewState();
    }

    private void initViews() {
        phoneInput = findViewById(R.id.input_phone);
        errorText = findViewById(R.id.errorText);
        submitButton = findViewById(R.id.next_btn);
    }
    //点击后验证输入的密码
    private void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read from the input_phone field.
                inputPassword = phoneInput.getText().toString();
                verifyPassword(inputPassword);
            }
        });
    }
    //验证密码
    private void verifyPassword(String password) {
        // Empty or null input shows an error locally and sends no request.
        if (TextUtils.isEmpty(password)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.pwd_input_null));
            return;
        }
        Map<String, Object> dataParams = new HashMap<String, Object>();
        // Only the encrypted form goes into the request body; the public key is embedded as a
        // Base64 string.
        dataParams.put("password", CryptoUtil.rsaEncrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        ApiClient.getInstance().getApiService().verifyPasswordV2(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(dataParams))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void onSuccess(ResponseResult datas) throws Exception {
                                       // Dismisses a loading dialog if BaseActivity created one;
                                       // otherwise this does nothing.
                                       dismissLoading();
                                       Logger.log(tag, "verificationPassword datas= " + datas.toString());
                                       // Any status other than "success" counts as rejection, and
                                       // the server's msg is shown as the reason.
                                       if ("success".equals(datas.getStatus())) {
                                           Intent intent = new Intent(activityContext, PCodeActivity.class);
                                           intent.putExtra("action", getString(R.string.reset_security_phone));
                                           // The next screen receives the plain password, not the
                                           // encrypted value.
                                           intent.putExtra("password", password);
                                           startActivity(intent);
                                           // Finishing removes this screen, so back navigation
                                           // does not return to the password step.
                                           finish();
                                       } else {
                                           errorText.setVisibility(View.VISIBLE);
                                           errorText.setText(datas.getMsg());
                                       }
                               }
                           }, new ErrorConsumer() {
                            @Override
                            public void onError(Throwable throwable) throws Exception {
                                super.onError(throwable);
                                dismissLoading();
                                Logger.log(tag, "verificationPassword throwable = " + throwable.getMessage());
                                // Appending an empty string turns a null exception message into
                                // the text null.
                                ToastUtils.showToast(activityContext, throwable.getMessage() + "");
                            }
                        });
    }

    private void initViewState() {
    }
    private void initData() {
    }
}
