/*
 * Runs a two-step password change. Step one checks that the old password is not empty, then sends
 * it and the stored phone to confirmOldPassword, each encrypted by CryptoUtil.rsaEncrypt with the
 * same embedded key string. If the status is "success", the returned token is saved in the token
 * field and the new-password panel replaces the old-password panel. Step two needs the new
 * password and its confirmation to match and to pass CommonUtils.isValidPasswordLimited.
 * saveNewPassword then sends phone, new password and that token, all encrypted, and the screen
 * closes on success. The toolbar back button steps from two back to one, and the forgot-password
 * link passes control to RetrievePasswordActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {

    private String TAG = "ModifyPasswordActivity";
    private Context context;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private ImageView ivEyeOld, ivEyeNew, ivClearOld;
    private CommenToolBar toolBar;
    private TextView tvForgotPassword;
    private TextView tvOldError, tvNewError;
    /**
     * Each flag flips on a tap of its eye icon; newPasswordVisible drives both the new and the
     * confirm field, so those two always share one mode.
     */
    private boolean oldPasswordVisible = false;
    private boolean newPasswordVisible = false;

    private LinearLayout layoutOldPassword;
    private LinearLayout layoutNewPassword;

    /**
     * Empty until confirmOldPassword succeeds, reset to empty when the back button returns to step
     * one, and sent (encrypted) with the new password in saveNewPassword.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // Kept so the anonymous network callbacks can build Toasts.
        context = this;

        // bindViews must run first, because every listener set in setupListeners dereferences the
        // view fields it fills.
        bindViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each ID must exist in activity_modify_password; a missing one leaves its field null and
     * setupListeners then throws.
     */
    private void bindViews() {
        layoutNewPassword = findViewById(R.id.layout_new_password);
        ivEyeNew = findViewById(R.id.iv_eye_new);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        tvOldError = findViewById(R.id.tv_old_error);
        tvNewError = findViewById(R.id.tv_new_error);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        etOldPassword = findViewById(R.id.et_old_password);
        ivClearOld = findViewById(R.id.iv_clear_old);
        ivEyeOld = findViewById(R.id.iv_eye_old);
        layoutOldPassword = findViewById(R.id.layout_old_password);
        toolBar = findViewById(R.id.toolbar);
    }

    private void setupListeners() {
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old-password panel's visibility tells which step is showing: visible means
                // step one, so back leaves the screen.
                if (layoutOldPassword.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    layoutOldPassword.setVisibility(View.VISIBLE);
                    // Clearing the token when going back to step one means reaching step two again
                    // needs a fresh successful confirmation.
                    token = "";
                    layoutNewPassword.setVisibility(View.GONE);
                    return;
                }
            }
        });

        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the old-password field holds text.
                if (s.length() > 0) {
                    ivClearOld.setVisibility(View.VISIBLE);
                } else {
                    ivClearOld.setVisibility(View.GONE);
                }
            }
        });

        ivClearOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etOldPassword.setText("");
                // setText("") already fires afterTextChanged with length 0, which hides the icon,
                // so this line repeats that result.
                ivClearOld.setVisibility(View.GONE);
            }
        });

        ivEyeOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPasswordVisible = !oldPasswordVisible;

                if (oldPasswordVisible) {
                    // HideReturnsTransformationMethod shows the text plainly, while
                    // PasswordTransformationMethod masks it.
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEyeOld.setBackgroundResource(R.drawable.ic_eye_open);
                } else {
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyeOld.setBackgroundResource(R.drawable.ic_eye_closed);
                }

                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                etOldPassword.setSelection(etOldPassword.getText().length());
            }
        });

        ivEyeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordVisible = !newPasswordVisible;

                if (newPasswordVisible) {
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The confirm field follows the new field so both stay masked or both stay
                    // plain.
                    etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEyeNew.setBackgroundResource(R.drawable.ic_eye_open);
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyeNew.setBackgroundResource(R.drawable.ic_eye_closed);
                }

                etNewPassword.setSelection(etNewPassword.getText().length());
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyPasswordActivity.this, RetrievePasswordActivity.class);
                // The "mode" extra carries the mode_modify string resource to
                // RetrievePasswordActivity.
                intent.putExtra("mode", getString(R.string.mode_modify));
                // Request code 1 is the value onActivityResult checks before closing this screen.
                startActivityForResult(intent,1);
                return;
            }
        });

        // Sets the clear icon once to match the field's current text, since the watcher fires only
        // on later edits.
        if (etOldPassword.getText().length() > 0) {
            ivClearOld.setVisibility(View.VISIBLE);
        } else {
            ivClearOld.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the clicked view's ID; any ID other than the two submit buttons does nothing.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmitOldPassword:
                validateOldPassword();
                break;
            case R.id.btnSubmitNewPassword:
                checkNewPassword();
                break;
        }
    }

    //检查原密码
    private void validateOldPassword() {
        // TextUtils.isEmpty is true for null or zero length; in that case a Toast is shown and no
        // request is sent.
        if (TextUtils.isEmpty(etOldPassword.getText())) {
            Toast.makeText(this, getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        confirmOldPassword();
    }

    private void checkNewPassword() {
        // The match check comes first, so "abc123" against "abc124" shows the mismatch message
        // even if both would pass the password rule.
        if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            tvNewError.setText(getString(R.string.confirm_mismatch_password));
        } else {
            // Only a matching pair reaches the rule check, and only a pair that passes it is sent.
            if (!CommonUtils.isValidPasswordLimited(etNewPassword.getText().toString())) {
                tvNewError.setText(getString(R.string.set_password_error));
            } else {
                saveNewPassword();
            }
        }
    }

    //检验原密码正确性
    private void confirmOldPassword() {

        // The body holds two keys, "phone" (read from UserPrefs under "User_phone") and
        // "password", each encrypted before it is added.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", CryptoUtil.rsaEncrypt(UserPrefs.getStringByKey("User_phone"),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("password", CryptoUtil.rsaEncrypt(etOldPassword.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));

        // The stored session token from UserPrefs.getToken() goes as its own argument, apart from
        // the JSON body made from the map.
        ApiClient.getInstance().getApiService().confirmOldPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        Logger.debug(TAG, "confirmOldPassword:" + result.toString());

                        // Only the exact status string "success" moves on; any other status, null
                        // included, shows the old-password error text.
                        if ("success".equals(result.getStatus())) {

                            // The data object must hold a "token" entry here; its string value is
                            // kept for the saveNewPassword request.
                            token = result.getData().get("token").getAsString();

                            // Hides step one and shows step two, which is the only place the
                            // new-password panel is made visible.
                            layoutOldPassword.setVisibility(View.GONE);
                            layoutNewPassword.setVisibility(View.VISIBLE);
                        } else {
                            // 提示原密码不正确
                            tvOldError.setText(getString(R.string.old_password_error));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first; this override then adds a
                        // log line and a generic network-error Toast.
                        super.accept(throwable);
                        Logger.debug(TAG, "confirmOldPassword fail:" + throwable.toString());
                        Toast.makeText(context, getString(R.string.http_errot_info),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //修改密码
    private void saveNewPassword() {
        // Sends the same encrypted phone as the confirm request, plus the new password and the
        // token from step one, each encrypted with the same key string.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", CryptoUtil.rsaEncrypt(UserPrefs.getStringByKey("User_phone"),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("password", CryptoUtil.rsaEncrypt(etNewPassword.getText().toString(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));
        map.put("token", CryptoUtil.rsaEncrypt(token,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB"));

        ApiClient.getInstance().getApiService().modifyPassword(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {

                        Logger.debug(TAG, "saveNewPassword:" + result.toString());

                        // On "success" the screen closes; on any other status it stays open with a
                        // Toast so the user can try again.
                        if("success".equals(result.getStatus())) {
                            Toast.makeText(context, getString(R.string.modify_password_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }  else {
                            Toast.makeText(context, getString(R.string.modify_password_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.debug(TAG, "saveNewPassword fail:" + throwable.toString());
                        Toast.makeText(context, getString(R.string.http_errot_info),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1, whatever its resultCode, closes this screen as well.
        if (requestCode == 1) {
            finish();
        }
    }
}
