/*
 * Password change form whose OK button checks the three fields locally. When the checks pass, it
 * sends the old, new and confirm values to the modify-password endpoint with the stored token.
 * Validation and server outcomes are reported only through toasts, and the loading indicator is
 * dismissed in both callbacks.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.model.ResponseResult;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class PChangPasswordActivity extends BaseActivity {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_p_change_password);
        oldPasswordInput = (EditText) findViewById(R.id.modify_parent_pw_old);
        newPasswordInput = (EditText) findViewById(R.id.modify_parent_pw_new);
        confirmPasswordInput = (EditText) findViewById(R.id.modify_parent_pw_confirm);
        findViewById(R.id.modify_parent_pw_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty field stops here with the generic failure message; the mismatch check
                // below runs only when all three fields are filled.
                if (TextUtils.isEmpty(oldPasswordInput.getText())
                        || TextUtils.isEmpty(newPasswordInput.getText())
                        || TextUtils.isEmpty(confirmPasswordInput.getText())) {
                    Toast.makeText(context, R.string.modify_pw_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Compares the new and confirmation text exactly, so any difference in case or
                // spacing counts as a mismatch.
                if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    Toast.makeText(context, R.string.modify_pw_failed_newpassword_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                showLoadingText(null);
                Map<String, Object> map = new HashMap<>();
                map.put("oldPassword", oldPasswordInput.getText().toString());
                map.put("newPassword", newPasswordInput.getText().toString());
                map.put("newComfirmPassword", confirmPasswordInput.getText().toString());
                ApiClient.getInstance().getApi().modifyPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                        .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult s) throws Exception {
                        dismissLoading();
                        // The server's message is shown as-is for every response that reaches this
                        // callback, whether or not the change was accepted.
                        Toast.makeText(context, s.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // A failed request shows a fixed message after the base ErrorConsumer has
                        // handled the throwable.
                        Toast.makeText(context, R.string.modify_pw_failed_has_exception, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
