/*
 * Registers a new student or parent account. The click listeners only validate input and post
 * numbered messages to a Handler, which makes the HTTP calls. One call asks for an SMS
 * verification code for the phone number. The other submits the whole form. A successful
 * registration schedules a move to LoginActivity after a short delay. A missing or failed code
 * reply clears the phone field and re-enables the send-code button. onCreate builds the views
 * before the Handler, then clicks the parent icon so userType starts out set.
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

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.ServiceReturnLoginData;
import com.bralavio.fullparent.R;

import network.ServiceCallback;

import org.apache.http.message.BasicNameValuePair;

import log.Logger;

import rxnet.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

    private EditText pwd1Edit;
    private EditText pwd2Edit;
    private EditText usernameEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private ImageView backIcon;
    private TextView sendCodeView;
    private ImageView studentTypeIcon;
    private ImageView parentTypeIcon;
    private Button registerButton;
    /**
     * Either "STUDENT" or "PARENT", set only by the two type icons; it starts as "PARENT" through
     * the performClick in onCreate.
     */
    private String userType;
    private Context context;
    /**
     * True only when the last verification-code reply had status 0.
     */
    private boolean codeSent;
    /**
     * Created in initHandler after initViews. Listeners post to it only on user clicks, so it is
     * already set when they run.
     */
    private Handler handler;

    /**
     * Sets context first, since every listener attached below uses it.
     */
    private void initViews() {
        context = this;
        studentTypeIcon = (ImageView) findViewById(R.id.iv_STUDENT);
        parentTypeIcon = (ImageView) findViewById(R.id.iv_PARENT);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        usernameEdit = (EditText) findViewById(R.id.edit_userName);
        pwd1Edit = (EditText) findViewById(R.id.edit_password1);
        pwd2Edit = (EditText) findViewById(R.id.edit_password2);
        phoneEdit = (EditText) findViewById(R.id.edit_phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.edit_verify_code);
        registerButton = (Button) findViewById(R.id.bt_register);
        sendCodeView = (TextView) findViewById(R.id.send_verify_code);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
                RegisterActivity.this.overridePendingTransition(0, 0);
            }
        });

        // The two type icons act as a radio pair: a click selects one icon's background, clears
        // the other's, and sets userType.
        studentTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = "STUDENT";
                parentTypeIcon.setBackgroundResource(R.drawable.no_select);
                studentTypeIcon.setBackgroundResource(R.drawable.select);
            }
        });

        parentTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = "PARENT";
                studentTypeIcon.setBackgroundResource(R.drawable.no_select);
                parentTypeIcon.setBackgroundResource(R.drawable.select);
            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows one hint. Otherwise the trimmed length must be exactly 11,
                // so "12345678901" sends a request while " 1234 " (4 after trimming) shows the
                // phone-format hint.
                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    Toast.makeText(context, R.string.phone_num_hint, Toast.LENGTH_LONG).show();
                } else if (phoneEdit.getText().toString().trim().length() == 11) {
                    // The send-code view is disabled and greyed before the reply arrives, which
                    // stops repeat taps. Only the failure message re-enables it.
                    handler.sendEmptyMessage(2000);
                    sendCodeView.setClickable(false);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    Toast.makeText(context, R.string.phone_hint, Toast.LENGTH_LONG).show();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name and both passwords filled, passwords equal, phone
                // filled, code filled after trimming. The phone length is not checked again here.
                if (TextUtils.isEmpty(usernameEdit.getText())
                        || TextUtils.isEmpty(pwd1Edit.getText())
                        || TextUtils.isEmpty(pwd2Edit.getText())) {
                    Toast.makeText(context, R.string.input_hint, Toast.LENGTH_LONG).show();
                } else {
                    // The raw text is compared, so "abc " and "abc" count as different, even
                    // though both would be sent as "abc".
                    if (!(pwd2Edit.getText().toString().equals(pwd1Edit.getText().toString()))) {
                        Logger.warn("RegisterActivity", "passwords do not match");
                        Toast.makeText(context, R.string.password_not_match, Toast.LENGTH_LONG).show();
                    } else {
                        if (TextUtils.isEmpty(phoneEdit.getText())) {
                            Toast.makeText(context, R.string.phone_num_hint, Toast.LENGTH_LONG).show();
                        } else {
                            if (TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
                                Toast.makeText(context, R.string.verify_your_code, Toast.LENGTH_LONG).show();
                            } else {
                                // The registration request itself is built in the Handler from the
                                // current field values.
                                handler.sendEmptyMessage(2001);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_register);
        initViews();
        initHandler();
        // Runs after initViews so the parent icon listener exists. It marks the parent icon as
        // selected and sets userType before any input.
        parentTypeIcon.performClick();
    }

    private void initHandler() {
        // Built without a Looper argument, so it uses the looper of the thread running onCreate,
        // and messages are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2000://请求接口，发送短信验证码
                        // Sends the trimmed phone as the only "phone" parameter with GET. A null
                        // reply or a non-zero status posts the failure message, which resets the
                        // send-code controls.
                        List<BasicNameValuePair> list = new ArrayList<>();
                        list.add(new BasicNameValuePair("phone", phoneEdit.getText().toString().trim()));
                        new HttpRequest("https://api.school-service.example//student/msg/sendVerifyCode4Register/0?", HttpRequest.METHOD_GET, new ServiceCallback() {
                            @Override
                            public void onResult(ServiceReturnLoginData data) {
                                if (data == null) {
                                    Logger.warn("RegisterActivity", "data is null");
                                    handler.sendEmptyMessage(2004);
                                } else {
                                    // Status 0 means the code was sent; any other status is
                                    // handled like a null reply.
                                    codeSent = data.getStatus() == 0 ? true : false;
                                    if (codeSent) {
                                        Toast.makeText(context, R.string.send_code_success, Toast.LENGTH_LONG).show();
                                    } else {
                                        handler.sendEmptyMessage(2004);
                                    }
                                }
                            }
                        }).execute(list);
                        break;
                    case 2001:
                        // The form fields are read when the message is handled, not when the
                        // button was pressed, and each is trimmed. userType is sent as set by the
                        // icons.
                        List<BasicNameValuePair> registerParams = new ArrayList<>();
                        registerParams.add(new BasicNameValuePair("userName", usernameEdit.getText().toString().trim()));
                        registerParams.add(new BasicNameValuePair("pwd1", pwd1Edit.getText().toString().trim()));
                        registerParams.add(new BasicNameValuePair("pwd2", pwd2Edit.getText().toString().trim()));
                        registerParams.add(new BasicNameValuePair("userType", userType));
                        registerParams.add(new BasicNameValuePair("phone", phoneEdit.getText().toString().trim()));
                        registerParams.add(new BasicNameValuePair("verifyCode", verifyCodeEdit.getText().toString().trim()));
                        HttpRequest task = new HttpRequest("https://api.school-service.example//student/user/registerUser/0", HttpRequest.METHOD_POST, new ServiceCallback() {
                            @Override
                            public void onResult(ServiceReturnLoginData data) {
                                if (data == null) {
                                    Logger.warn("RegisterActivity", "data is null");
                                    Toast.makeText(context, R.string.register_fail, Toast.LENGTH_LONG).show();
                                } else {
                                    if (data.getStatus() == 0) {
                                        Toast.makeText(context, R.string.register_success, Toast.LENGTH_LONG).show();
                                        // The move to login is delayed by 2000 ms, so the success
                                        // toast shows before the screen changes.
                                        handler.sendEmptyMessageDelayed(2002, 2000);
                                    } else {
                                        Toast.makeText(context, R.string.register_fail, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        task.execute(registerParams);
                        break;
                    // Starts LoginActivity without finishing this screen, so RegisterActivity
                    // stays on the back stack behind it.
                    case 2002:
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.overridePendingTransition(0, 0);
                        break;
                    // Resets after a failed code request: clears the phone, makes the send-code
                    // view clickable again, and restores its normal text color.
                    case 2004:
                        Toast.makeText(context, R.string.send_code_fail, Toast.LENGTH_LONG).show();
                        phoneEdit.setText("");
                        sendCodeView.setClickable(true);
                        sendCodeView.setTextColor(RegisterActivity.this.getResources().getColor(R.color.app_text_color));
                        break;
                }
            }
        };
    }
}
