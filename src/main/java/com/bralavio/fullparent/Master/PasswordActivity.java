/*
 * Runs the final step of phone registration or phone binding, where the user types a new password
 * twice before it is sent to the server. The calling screen passes an action, phone number and
 * verification code as intent extras, and the action picks which request the submit button sends.
 * While the user types the second entry, a text watcher checks that it is still a prefix of the
 * first entry and shows an inline error if not. A successful binding stores the returned token and
 * role and routes to a teacher, master or parent home screen. The parent route first loads the
 * user profile, then picks the current child and saves it in preferences.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.LoginData;
import com.bralavio.fullparent.Parent.Activity.HomePageActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PUserInfo;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Activity.TeacherHomeActivity;
import com.bralavio.fullparent.Utils.CommonUtils;
import com.bralavio.fullparent.Utils.CryptoUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's state lives in fields: intent extras are read once in onCreate, while password is
 * rewritten by both the click handler and the text watcher.
 */
public class PasswordActivity extends BaseActivity {

    // 服务端RSA公钥，用于加密提交的手机号、验证码和密码
    private static final String RSA_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCljXx8lXvdS9cxFXEvcC1m54cdU2O6yv4QNFFsfCjdn0hnwyydOfRY4oV0VB2apzG7X5FiPyxY8yj9acr43cqkH/zGSm+8CRWhRE0O197TBCj/ywnLz5KLm8745znQUVrfqWfAoC9JJjZG4ugVmEbsSQR1Bpks0USkvNWlLc1oKwIDAQAB";

    /**
     * First password entry; its text is the reference that the second entry is checked against.
     */
    private EditText passwordInput;
    /**
     * Second, confirming entry; the text watcher is attached to this field.
     */
    private EditText confirmInput;
    private View passwordToggle;
    private View confirmToggle;
    private TextView errorText;
    private TextView submitButton;
    private RelativeLayout tipLayout;
    private String logTag = "PasswordActivity";
    /**
     * Compared by equality against localized string resources (register, bind_phone,
     * update_password), so it must hold the exact resource text.
     */
    private String action = "";
    private String phone = "";
    /**
     * Shared between the click handler, the text watcher and checkPasswordPrefix; each of them
     * reloads it from passwordInput before it is used.
     */
    private String password = "";
    private String vcode = "";
    /**
     * Read from the intent but not used for routing; handleLoginResponse uses a local roleType
     * from the server reply, which hides this field.
     */
    private String roleType;
    private Context context;//上下文环境
    /**
     * Filled by loadUserInfo from the profile's child array and used to pick the current child.
     */
    private List<PChildInfo> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before applyActionVisibility, which depends on action, and views are
        // found before setupListeners attaches handlers to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_master);
        context = this;
        readIntentExtras();
        initViews();
        setupListeners();
        applyActionVisibility();
    }

    /**
     * getStringExtra returns null for a missing extra, which overwrites the empty-string defaults.
     * A null action matches no branch on submit, and a null phone is caught by the
     * TextUtils.isEmpty checks in both request methods.
     */
    private void readIntentExtras() {
        action = getIntent().getStringExtra("action");
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");
        roleType = getIntent().getStringExtra("roleType");
    }

    private void initViews() {
        tipLayout = findViewById(R.id.activity_password_tip_rl);
        passwordInput = findViewById(R.id.activity_password_old_et);
        confirmInput = findViewById(R.id.activity_password_new_et);
        passwordToggle = findViewById(R.id.activity_password_visible_iv);
        confirmToggle = findViewById(R.id.activity_password_new_visible_iv);
        passwordToggle = findViewById(R.id.activity_password_visible_iv);
        errorText = findViewById(R.id.activity_password_error_tv);
        submitButton = findViewById(R.id.activity_password_finish_update_tv);
        childList = new ArrayList<>();
    }

    /**
     * The submit checks run in a fixed order and stop at the first failure: empty first entry,
     * empty second entry, entries not equal, then the password rule.
     */
    private void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    ToastUtils.showToast(context,getString(R.string.input_password));
                    return;
                }
                if (TextUtils.isEmpty(confirmInput.getText())) {
                    ToastUtils.showToast(context,getString(R.string.toast_repeat_input_password));
                    return;
                }

                // Stored in the field so the request methods and the watcher see the same value
                // that passed validation.
                password = passwordInput.getText().toString();
                String confirmPasswd = confirmInput.getText().toString();

                if (!password.equals(confirmPasswd)) {
                    // A mismatch reuses the repeat-input prompt rather than a separate message.
                    ToastUtils.showToast(context,getString(R.string.toast_repeat_input_password));
                    return;
                }
                if (!CommonUtils.isValidPassword(password)) {
                    ToastUtils.showToast(context,getString(R.string.toast_password_rule));
                    return;
                }

                // Only the register and bind_phone actions send a request; any other action value
                // passes validation and sends nothing.
                if (getString(R.string.register).equals(action)) {
                    registerByPhone(password);
                } else if (getString(R.string.bind_phone).equals(action)) {
                    bindPhone(password);
                }
            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the second entry, so the error label updates while the
                // user types.
                Logger.log(logTag, "再次输入密码次序start=" + start);
                // Reloaded here because the user may have edited the first entry after starting
                // the second.
                password = passwordInput.getText().toString();
                // Shows the label when the check fails; the check also sets the label text to fit
                // the failure.
                if (!checkPasswordPrefix(s)) {
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入字符，对比密码位数提示
     */

    private boolean checkPasswordPrefix(CharSequence s) {


        // An empty first entry always fails, whatever has been typed in the second, and the label
        // asks for the login password.
        if (TextUtils.isEmpty(password)) {
            errorText.setText("请输入登录密码");
            return false;
        }
        // An empty second entry counts as valid, so clearing it hides the error.
        if (s.length() <= 0) {
            Logger.log(logTag, "说明没有输入");
            return true;
        }

        // Only passes when the typed text is a leading part of the password. With password
        // "abc123", typing "abc" compares against substring(0, 3) = "abc" and passes, while "abd"
        // fails. "abc1234" is longer than the password, skips this block and fails.
        if (s.length() <= password.length()) {
            String passPart = password.substring(0, s.length());
            Logger.log(logTag, "passPart.length=" + passPart.length());
            Logger.log(logTag, "s.length=" + s.length());
            if (s.toString().equals(passPart)) {
                Logger.log(logTag, "直接判断当前的输入字符是否与密码相同或者是包含在其中");
                return true;
            }
        }


        // Reached for any mismatch or over-long input; the label shows the message that the
        // entries differ.
        errorText.setText(getString(R.string.first_change_password));
        return false;
    }

    /**
     * The tip layout is only made visible for the update-password action; for every other action
     * it keeps the visibility set in the layout.
     */
    private void applyActionVisibility() {
        if (getString(R.string.update_password).equals(action)) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the current session token, so it runs for a user who is already signed in and is
     * adding a phone number.
     */
    private void bindPhone(String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context,getString(R.string.phone_not_null));
            return;
        }
        // A loading indicator stays up until either callback dismisses it.
        showLoadingText("");
        Map<String, Object> jsonParams = new HashMap<>();
        // Phone, verification code and password are each RSA-encrypted with the embedded public
        // key before being put into the JSON body.
        jsonParams.put("phone", CryptoUtil.rsaEncrypt(phone, RSA_PUBLIC_KEY));
        jsonParams.put("vcode", CryptoUtil.rsaEncrypt(vcode, RSA_PUBLIC_KEY));
        jsonParams.put("password", CryptoUtil.rsaEncrypt(password, RSA_PUBLIC_KEY));
        ApiClient.getInstance().getApiService().bindPhone(UserPrefs.getToken(), NetworkUtils.
                mapToJsonBody(jsonParams)).
                compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        // Dismissed before the status is checked, so the indicator goes away on
                        // both success and server-side failure.
                        dismissLoading();
                        Logger.log(logTag, "bindPhone datas= " + datas.toString());
                        if ("success".equals(datas.getStatus())) {
                            // Closes the verification-code screen that led here, so going back
                            // does not return to it.
                            SSApplication.finishActivity("PCodeActivity");
                            Toast.makeText(context, R.string.relieve_success, Toast.LENGTH_SHORT).show();
                            // The reply's data object must contain accessToken and roleType, which
                            // handleLoginResponse reads.
                            handleLoginResponse(datas, phone);
                        } else {
                            // A non-success status only shows the server's message and leaves the
                            // stored token as it was.
                            Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs the base error consumer's handling before the local cleanup.
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "feedback accept throwable = " + throwable.getMessage());
                        Toast.makeText(context, R.string.base_toast_response_exception, Toast.LENGTH_SHORT).show();
                        // Clears the stored token after a network or parse failure.
                        UserPrefs.setToken("");
                    }
                }
        );
    }


    /**
     * Sends no token, since the account does not exist yet. The body carries the encrypted phone
     * and password, a push alias read from preferences, and a fixed platform name.
     */
    private void registerByPhone(String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, getString(R.string.phone_not_null));
            return;
        }
        showLoadingText("");
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("phone", CryptoUtil.rsaEncrypt(phone, RSA_PUBLIC_KEY));
        jsonParams.put("password", CryptoUtil.rsaEncrypt(password, RSA_PUBLIC_KEY));
        // The value is read from preferences under this key; if it was never saved, whatever
        // getStringByKey returns for a missing key is sent.
        jsonParams.put("alias", UserPrefs.getStringByKey("XINGE_TOKEN"));
        jsonParams.put("platform", "ANDROID");
        ApiClient.getInstance().getApiService().registerByPhone(NetworkUtils.
                mapToJsonBody(jsonParams)).
                compose(ApiClient.applySchedulers()).
                subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult datas) throws Exception {
                        dismissLoading();
                        Logger.log(logTag, "phoneRegister datas= " + datas.toString());
                        if ("success".equals(datas.getStatus())) {
                            // Parses the data object with the shared Gson instance on
                            // BaseActivity.
                            LoginData loginData = BaseActivity.gson.fromJson(datas.getData(), LoginData.class);
                            // Session data is saved and the teacher home is opened only when
                            // parsing gives an object. The lines after this block still run in
                            // either case, so the code screen and this activity close either way.
                            if (loginData != null) {
                                // Token, mobile and user id go into preferences, and the whole
                                // object is also kept on the application for in-memory use.
                                UserPrefs.setToken(loginData.getAccessToken());
                                UserPrefs.setUserMobile(loginData.getUserMobile());
                                UserPrefs.setUserId(loginData.getUserId());
                                SSApplication.loginData = loginData;
                                startActivity(new Intent(context,
                                        TeacherHomeActivity.class));
                            }
                            SSApplication.finishActivity("PCodeActivity");
                            Toast.makeText(context, R.string.bind_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, datas.getMsg(), Toast.LENGTH_SHORT).show();
                            // Unlike the binding flow, a failed registration status also clears
                            // the stored token.
                            UserPrefs.setToken("");
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        Logger.log(logTag, "feedback accept throwable = " + throwable.getMessage());
                        Toast.makeText(context, R.string.base_toast_response_exception, Toast.LENGTH_SHORT).show();
                        UserPrefs.setToken("");
                    }
                }
        );
    }

    // 获取用户信息，保存孩子列表后进入家长首页
    private void loadUserInfo() {
        // Runs only from handleLoginResponse's parent branch, after the new token has been saved,
        // because the request sends UserPrefs.getToken().
        Logger.log(logTag, "getUserInfoData");
        final Gson gson = new Gson();
        ApiClient.getInstance().getApiService().getHomeMyInfo(UserPrefs.getToken()).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                                                                                          @Override
                                                                                          public void accept(ResponseResult response) throws Exception {
                                                                                              Logger.log(logTag, "getUserInfoData:" + response.toString());
                                                                                              // Converts the data element to a string and parses
                                                                                              // it again into the profile type.
                                                                                              PUserInfo pUserInfo = gson.fromJson(response.getData().toString(), PUserInfo.class);
                                                                                              if (pUserInfo != null) {
                                                                                                  // The profile is kept on the application so later
                                                                                                  // screens can read it.
                                                                                                  SSApplication.setUserInfo(pUserInfo);
                                                                                              }

                                                                                              // Signs in to the chat service with the profile's
                                                                                              // chat name, and also stores that name in
                                                                                              // preferences.
                                                                                              CommonUtils.loginEaseMob(pUserInfo.getEasemobName());
                                                                                              UserPrefs.putString("EasemobName",pUserInfo.getEasemobName());
                                                                                              // The header image URL is written only when it
                                                                                              // differs from the stored one.
                                                                                              if (!UserPrefs.getHeaderImageUrl().equals(pUserInfo.getImgUrl())) {
                                                                                                  UserPrefs.setHeaderImageUrl(pUserInfo.getImgUrl());
                                                                                              }

                                                                                              // The child list arrives as a raw JsonElement; only
                                                                                              // a non-empty JSON array adds entries, and anything
                                                                                              // else leaves childList unchanged.
                                                                                              JsonElement jsonElement = pUserInfo.getChildList();
                                                                                              if (null != jsonElement) {
                                                                                                  if (jsonElement.isJsonArray()) {
                                                                                                      JsonArray jsonArray = jsonElement.getAsJsonArray();
                                                                                                      if (null != jsonArray && jsonArray.size() > 0) {
                                                                                                          for (int i = 0; i < jsonArray.size(); i++) {
                                                                                                              JsonElement childElement = jsonArray.get(i);
                                                                                                              // Each element is turned back into a string and
                                                                                                              // parsed into its own child object before being
                                                                                                              // added.
                                                                                                              PChildInfo pChildInfo = gson.fromJson(childElement.toString(), PChildInfo.class);
                                                                                                              childList.add(pChildInfo);
                                                                                                          }
                                                                                                      }
                                                                                                  }
                                                                                              }

                                                                                              // With no child saved yet, the first child becomes
                                                                                              // current, if there is one.
                                                                                              if (TextUtils.isEmpty(UserPrefs.getVipId())) {
                                                                                                  if (childList.size() > 0) {
                                                                                                      SSApplication.setChildInfo(childList.get(0));
                                                                                                      UserPrefs.setVipId(childList.get(0).getVipId());
                                                                                                      // The child id preference is filled from the child's
                                                                                                      // QR code image field, both here and in the branches
                                                                                                      // below.
                                                                                                      UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                                                                                                  }
                                                                                              } else {

                                                                                                  // Set when the saved vip id is found among the
                                                                                                  // children. For example, with saved vip id "V2" and
                                                                                                  // children [V1, V2], the loop stops at index 1 and
                                                                                                  // only the child id is refreshed. The in-memory
                                                                                                  // child info is not replaced in that case.
                                                                                                  boolean twiceEquals = false;
                                                                                                  String tempvipId = UserPrefs.getVipId();
                                                                                                  if (childList.size() > 0) {
                                                                                                      for (int index = 0; index < childList.size(); index++) {
                                                                                                          if (tempvipId.equals(childList.get(index).getVipId())) {
                                                                                                              UserPrefs.setChildId(childList.get(index).getQrCodeImg());
                                                                                                              twiceEquals = true;
                                                                                                              break;
                                                                                                          }
                                                                                                      }

                                                                                                      // If the saved child is no longer in the list,
                                                                                                      // selection falls back to the first child.
                                                                                                      if (!twiceEquals) {
                                                                                                          SSApplication.setChildInfo(childList.get(0));
                                                                                                          UserPrefs.setVipId(childList.get(0).getVipId());
                                                                                                          UserPrefs.setChildId(childList.get(0).getQrCodeImg());
                                                                                                      }
                                                                                                  } else {
                                                                                                      // A saved selection with no children at all clears
                                                                                                      // both preferences.
                                                                                                      UserPrefs.setVipId("");
                                                                                                      UserPrefs.setChildId("");
                                                                                                  }
                                                                                              }


                                                                                              Toast.makeText(context, R.string.log_success, Toast.LENGTH_SHORT).show();
                                                                                              // Opens the parent home page and closes the main
                                                                                              // activity so the user cannot go back into the login
                                                                                              // flow.
                                                                                              startActivity(new Intent(context,
                                                                                                      HomePageActivity.class));
                                                                                              SSApplication.finishActivity("MainActivity");
                                                                                              Logger.log(logTag, "getuserinfo success");
                                                                                              finish();

                                                                                          }
                                                                                      },
                        new ResponseConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure only a toast is shown; this activity stays open and
                                // nothing is stored.
                                Toast.makeText(context, R.string.acquire_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Reads accessToken and roleType straight from the reply's data object, saves them with the
     * mobile number, then routes by role.
     */
    private void handleLoginResponse(ResponseResult datas, String userMobile) {
        String accessToken = datas.getData().get("accessToken").getAsString();
        // This local value hides the roleType field, so routing depends only on the server reply.
        int roleType = datas.getData().get("roleType").getAsInt();
        UserPrefs.setToken(accessToken);
        UserPrefs.setUserType(roleType);
        UserPrefs.setUserMobile(userMobile);
        Logger.log(logTag, "usertype:" + roleType);
        // Roles 1 and 3 open the teacher home, any value above 3 opens the master business screen,
        // and all others (for example 0 or 2) go to the parent flow. User events are disabled for
        // the first three routes and enabled for the parent flow.
        if (roleType == 1) {//老师
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, TeacherHomeActivity.class));
        } else if (roleType == 3) {
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, TeacherHomeActivity.class));
        } else if (roleType > 3) {
            SSApplication.setUserEventDisabled(true);
            startActivity(new Intent(context, MasterTeacherBusinessNewActivity.class));
        } else {
            SSApplication.setUserEventDisabled(false);
            // The parent flow loads the profile and child list first; only loadUserInfo's success
            // path opens the parent home and finishes this activity.
            loadUserInfo();
        }
    }
}
