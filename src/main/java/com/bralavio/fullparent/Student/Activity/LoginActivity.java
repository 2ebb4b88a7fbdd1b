/*
 * Shows the student login form, prefilled from stored preferences, and posts the trimmed name and
 * password as a JSON body to the student login call. A reply whose code is "999" saves the
 * credentials and access token, clears the activity stack and opens BussessActivity. Any other
 * non-null reply wipes both fields and their stored prefill values and shows the server's message.
 * The screen also links to the forgot-password and register screens. The context field is assigned
 * in onCreate before initViews, because every listener and callback here reads it.
 */
package com.bralavio.fullparent.Student.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ActivityStack;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

public class LoginActivity extends BaseActivity {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView registerView;
    /**
     * Holds this activity; every toast and Intent in the listeners and network callbacks uses it,
     * so it must be set before initViews attaches them.
     */
    private Context context;

    /**
     * Looks up the views, attaches the three click handlers, then prefills the fields from the
     * keys that a successful login writes and a failed one empties.
     */
    private void initViews() {
        userNameEdit = (EditText) findViewById(R.id.login_userName);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPasswordView = (TextView) findViewById(R.id.forgetPwd);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        registerView = (TextView) findViewById(R.id.tv_register);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the untrimmed text is checked, so a field holding just spaces passes here
                // and reaches login as "".
                if (!TextUtils.isEmpty(userNameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())) {
                    login();
                } else {
                    Toast.makeText(context, R.string.input_hint, Toast.LENGTH_LONG).show();
                }
            }
        });
        userNameEdit.setText(UserPrefs.getStringByKey("sudent_user_name"));
        passwordEdit.setText(UserPrefs.getStringByKey("sudent_pass_word"));
    }

    /**
     * Trims both fields and serialises them with Gson into a two-key map, for example
     * {"conchNum":"s01","password":"pw"}, sent as UTF-8 JSON. The reply goes to the success
     * consumer below and any stream error to ErrorConsumer.
     */
    private void login() {
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("conchNum", userName);//学生端 userName
        map.put("password", password);
        String param = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        ApiClient.getInstance().getApiService().loginStudent(body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("LoginActivity", "data = " + data);
                        // Starts empty, so if the token can't be read below, "" is what gets
                        // stored as the token.
                        String accessToken = "";
                        // A null reply only shows the failure toast; the fields and stored values
                        // stay as they were.
                        if (data == null) {
                            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
                        } else if ("999".equals(data.getCode())) {
                            Toast.makeText(context, R.string.login_success, Toast.LENGTH_LONG).show();
                            JsonObject jsonObject = data.getData();
                            UserPrefs.putString("sudent_user_name", userName);
                            UserPrefs.putString("sudent_pass_word", password);
                            // Any exception here, such as null data or a missing "accessToken"
                            // key, is only logged; login still completes with an empty token.
                            try {
                                accessToken = jsonObject.get("accessToken").getAsString();
                            } catch (Exception e) {
                                Logger.info("LoginActivity", e.getMessage());
                            }
                            // The token is written only when it differs from the stored one.
                            if (!UserPrefs.getToken().equals(accessToken)) {
                                UserPrefs.setToken(accessToken);
                            }
                            // Also stores the values under plain "userName" and "password" keys;
                            // PasswordSetsActivity checks the old password against that "password"
                            // entry.
                            saveCredentials(userName, password);
                            // Every activity in the stack is finished before BussessActivity
                            // starts, and this one is then closed with no transition animation, so
                            // back does not return to login.
                            ActivityStack.getInstance().finishAll();
                            Intent intent = new Intent(context, BussessActivity.class);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            LoginActivity.this.overridePendingTransition(0, 0);
                        } else {
                            userNameEdit.setText("");
                            passwordEdit.setText("");
                            UserPrefs.putString("sudent_user_name", "");
                            UserPrefs.putString("sudent_pass_word", "");
                            Toast.makeText(context, data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Errors get only ErrorConsumer's default handling; nothing extra is shown
                        // from this screen.
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Writes both values in one putAllStrings call, using keys separate from the prefill keys.
     */
    private void saveCredentials(String userName, String password) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userName", userName);
        contentValues.put("password", password);
        UserPrefs.putAllStrings(contentValues);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_login);
        context = this;
        initViews();
    }
}
