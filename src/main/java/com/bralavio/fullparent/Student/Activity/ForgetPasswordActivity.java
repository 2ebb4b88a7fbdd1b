/*
 * Resets a forgotten password through a phone verify code, using two server calls that run from a
 * Handler keyed on message codes. The send-code button requires a trimmed phone entry of exactly
 * 11 characters, dims itself and posts 3001, which requests a code and makes the button usable
 * again only if sending fails. The submit button checks that the two password fields match and
 * that phone and code are filled, then posts 3000, which sends both passwords, the phone and the
 * code. On status 0 it shows a toast and, two seconds later through 3002, opens the login screen
 * and closes this one.
 */
package com.bralavio.fullparent.Student.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import network.ServiceCallback;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;
import com.bralavio.fullparent.R;

import org.apache.http.message.BasicNameValuePair;

import log.Logger;

import rxnet.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ForgetPasswordActivity extends BaseActivity {

    private Context context;
    private ImageView backButton;
    private EditText phoneInput;
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private TextView sendCodeButton;
    private EditText verifyCodeInput;
    private Handler handler;
    private Button submitButton;
    /**
     * Set from each verify-code reply: true only when a reply arrived with status 0.
     */
    private boolean codeSent;

    /**
     * The handler is built before the views are found; its cases read the input fields only when a
     * message runs, and the listeners that post messages are attached after every field is bound.
     */
    private void setupViews() {
        context = this;
        // 3000: submit the new password, 3001: request a verify code, 3002: return to login
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A new parameter list for each message, so values from one request are never
                // carried into the next.
                List<BasicNameValuePair> params = new ArrayList<>();
                switch (msg.what) {
                    case 3000:
                        params.add(new BasicNameValuePair("pwd1", newPasswordInput.getText().toString().trim()));
                        params.add(new BasicNameValuePair("pwd2", confirmPasswordInput.getText().toString().trim()));
                        params.add(new BasicNameValuePair("phone", phoneInput.getText().toString().trim()));
                        params.add(new BasicNameValuePair("verifyCode", verifyCodeInput.getText().toString().trim()));

                        new HttpRequest("https://api.service.example//student/user/updateUserPwd/0", HttpRequest.METHOD_POST, new ServiceCallback() {
                            @Override
                            public void onResult(ServiceReturnLoginData returnObject) {
                                if (returnObject == null) {
                                    Logger.error("ForgetPasswordActivity", "data is null");
                                    return;
                                }
                                // Any status other than 0 shows nothing and keeps the screen open.
                                if (returnObject.getStatus() == 0) {
                                    Toast.makeText(context, R.string.modify_pwd_succ, Toast.LENGTH_LONG).show();
                                    // Waits two seconds before 3002 opens the login screen, while
                                    // the long success toast is showing.
                                    handler.sendEmptyMessageDelayed(3002, 2000);
                                }
                            }
                        }).execute(params);
                        break;
                    case 3001:
                        params.add(new BasicNameValuePair("phone", phoneInput.getText().toString().trim()));
                        new HttpRequest("https://api.service.example//student/msg/sendVerifyCode4FindPwd/0?", HttpRequest.METHOD_GET, new ServiceCallback() {
                            @Override
                            public void onResult(ServiceReturnLoginData returnObject) {
                                // A null reply is only logged here; the check below counts it as
                                // not sent, which makes the button usable again.
                                if (returnObject == null) {
                                    Logger.error("ForgetPasswordActivity", "data is null");
                                }
                                codeSent = returnObject != null && returnObject.getStatus() == 0;
                                if (!codeSent) {
                                    Toast.makeText(context, R.string.sms_not_send, Toast.LENGTH_LONG).show();
                                    sendCodeButton.setClickable(true);
                                    // Restores the white text that the click handler dimmed, so
                                    // the user can ask for a code again.
                                    sendCodeButton.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    Toast.makeText(context, R.string.sms_send_ok, Toast.LENGTH_LONG).show();
                                }
                            }
                        }).execute(params);
                        break;
                    case 3002:
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                        // Passing 0 for both animations switches screens without a transition, as
                        // the back button also does.
                        overridePendingTransition(0, 0);
                        break;
                    default:
                        break;
                }
            }
        };
        backButton = (ImageView) findViewById(R.id.back);
        phoneInput = (EditText) findViewById(R.id.account);
        confirmPasswordInput = (EditText) findViewById(R.id.new_pwd_again);
        newPasswordInput = (EditText) findViewById(R.id.new_pwd);
        sendCodeButton = (TextView) findViewById(R.id.send_message);
        verifyCodeInput = (EditText) findViewById(R.id.verify_code);
        submitButton = (Button) findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The raw, untrimmed password fields are compared here, so two empty fields count
                // as matching and pass this check.
                if (confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                    if (TextUtils.isEmpty(phoneInput.getText())) {
                        Toast.makeText(context, R.string.username_cannot_empty, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(TextUtils.isEmpty(verifyCodeInput.getText().toString().trim())){
                        Toast.makeText(context, R.string.input_auth_code, Toast.LENGTH_LONG).show();
                        return;
                    }
                    handler.sendEmptyMessage(3000);
                } else {
                    Toast.makeText(context, R.string.wrong_double_passwd, Toast.LENGTH_LONG).show();
                }
            }
        });


        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    Toast.makeText(context, R.string.username_cannot_empty, Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the length of the trimmed text is checked: any 11 characters pass, digits
                // or not, while 10 or 12 get the length toast.
                if (phoneInput.getText().toString().trim().length() == 11) {
                    // Disabling the button before the request blocks repeat sends while one is
                    // pending; only a failed or null reply makes it clickable again.
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.transparent_white));
                    handler.sendEmptyMessage(3001);
                } else {
                    Toast.makeText(context, R.string.mobile_length_error, Toast.LENGTH_LONG).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_pwd);
        setupViews();
    }
}
