/*
 * Lets a logged-in student change their password. changePassword checks the three trimmed fields
 * in order. The old value must equal the "password" entry saved at login. Only when every check
 * passes does requestPasswordChange send the old and new values, together with the stored token. A
 * "999" reply overwrites the saved password with the new one and closes the screen. Any other
 * reply or a stream error shows a failure toast and leaves the screen open. The submit button
 * wired in onCreate calls changePassword.
 */
package com.bralavio.fullparent.Student.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

public class PasswordSetsActivity extends BaseActivity {

    private Context context;
    private CommenToolBar toolBar;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button submitButton;

    /**
     * Sends {"password": old, "newPassword": new} as UTF-8 JSON, with the stored token passed as
     * the first argument of updatePasswordV2.
     */
    private void requestPasswordChange(final String oldPassword, final String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("password", oldPassword);
        map.put("newPassword", newPassword);
        String param = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        ApiClient.getInstance().getApiService().updatePasswordV2(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("PasswordSetsActivity", "setPassword data = " + data);
                        // As at login, only the code "999" counts as success.
                        if ("999".equals(data.getCode())) {
                            Toast.makeText(context, R.string.modification_succ, Toast.LENGTH_SHORT).show();
                            // Replacing the saved "password" entry keeps the local old-password
                            // check in changePassword in step with the new password for the next
                            // change.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("password", newPassword);
                            UserPrefs.putAllStrings(contentValues);
                            PasswordSetsActivity.this.finish();
                        } else {
                            Toast.makeText(context, R.string.modification_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // After ErrorConsumer's default handling, a failure toast is also shown,
                        // so a network error looks the same as a rejected change.
                        super.onError(throwable);
                        Toast.makeText(context, R.string.modification_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The first failing check shows its toast and stops, and no request is sent. For example, a
     * correct old password with new "ab12" and confirm "ab13" reaches the mismatch branch. Every
     * field is trimmed first, so trailing spaces never cause a mismatch.
     */
    public void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, getString(R.string.input_old_password), Toast.LENGTH_SHORT).show();
        } else if (!oldPassword.equals(UserPrefs.getStringByKey("password"))) {
            Toast.makeText(this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, getString(R.string.input_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(this, getString(R.string.input_confirm_password), Toast.LENGTH_SHORT).show();
        } else if (!confirmPassword.equals(newPassword)) {
            Toast.makeText(this, getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
        } else {
            requestPasswordChange(oldPassword, newPassword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_password_set);
        context = this;
        toolBar = (CommenToolBar) findViewById(R.id.comment_top_bar);
        oldPasswordEdit = (EditText) findViewById(R.id.edit_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.edit_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_password_confirm);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
