/*
 * Single-line text input screen with two modes, chosen by the launching intent's type field. In
 * "phone" mode the entered number is sent to the server to update the bound phone; any other type
 * returns the text directly. Either way the result goes back with result code 12, and the entered
 * value is carried in the result intent's type field rather than an extra. The finish view
 * (through doClick), the toolbar's right button and the keyboard action all apply the same checks:
 * non-empty text first, then a mobile-number check in phone mode.
 */
package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import app.model.ResponseResult;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.HashMap;
import java.util.Map;

public class MasterTeacherTextActivity extends BaseActivity {


    private EditText inputView;
    private CommenToolBar toolBar;
    /**
     * Default only; onCreate overwrites it with the intent's type before any click can run.
     */
    private String inputType = "name";

    // 提交手机号码
    private void submitPhone(final String phone) {
        // The loading indicator is dismissed on both the success and error paths.
        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getInstance().getService().updateBindPhoneV2(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        if ("success".equals(result.getStatus())) {
                            Intent intent = new Intent();
                            // The number goes back in the type field, matching the non-phone path,
                            // and only after the server reports success.
                            intent.setType(phone);
                            setResult(12, intent);
                            finish();
                        } else
                            ToastUtils.showToast(MasterTeacherTextActivity.this, result.getMsg());
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }


    /**
     * Dispatches clicks by view id. Clearing empties the text and restores the mode's hint; in
     * phone mode it also reapplies the phone input type.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.input_clear_view://全部清除按钮
                inputView.setText("");
                if (inputType.equals("phone")) {
                    inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                    inputView.setHint(R.string.me_input_phone);
                } else
                    inputView.setHint(R.string.me_input_text);
                break;
            case R.id.input_finish_view://完成按钮
                if (TextUtils.isEmpty(inputView.getText())) {
                    ToastUtils.showToast(MasterTeacherTextActivity.this, getString(R.string.content_is_empty));
                    return;//内容为空不可提交
                }
                if (inputType.equals("phone")) {
                    // The "== true" applies to the negated result, so an invalid number stops here
                    // with a toast. A valid one is submitted, and the screen closes only when the
                    // server accepts it.
                    if (!DisplayUtils.isMobileNumber(inputView.getText().toString()) == true) {
                        //手机号码不合法
                        ToastUtils.showToast(MasterTeacherTextActivity.this, getString(R.string.me_input_false_phone));
                        return;
                    }
                    submitPhone(inputView.getText().toString());
                } else {
                    // Non-phone mode returns the text immediately without contacting the server.
                    Intent intent = new Intent();
                    intent.setType(inputView.getText().toString());
                    setResult(12, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_teacher_input);
        toolBar = (CommenToolBar) findViewById(R.id.common_tool_bar);
        inputView = (EditText) findViewById(R.id.input_view);

        // "phone" switches the title, keyboard type and hint; any other type keeps the plain text
        // setup.
        inputType = getIntent().getType();
        if (inputType.equals("phone")) {
            toolBar.setTitleText(getString(R.string.clerk_phone_info));
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
            inputView.setHint(R.string.me_input_phone);
        } else {
            toolBar.setTitleText(getString(R.string.me_someone_name));
            inputView.setHint(R.string.me_input_text);
        }

        // Repeats doClick's finish branch so the toolbar button behaves exactly like the finish
        // view.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputView.getText())) {
                    ToastUtils.showToast(MasterTeacherTextActivity.this, getString(R.string.content_is_empty));
                    return;//内容为空不可提交
                }
                if (inputType.equals("phone")) {
                    if (!DisplayUtils.isMobileNumber(inputView.getText().toString()) == true) {
                        //手机号码不合法
                        ToastUtils.showToast(MasterTeacherTextActivity.this, getString(R.string.me_input_false_phone));
                        return;
                    }
                    submitPhone(inputView.getText().toString());
                } else {
                    Intent intent = new Intent();
                    intent.setType(inputView.getText().toString());
                    setResult(12, intent);
                    finish();
                }
            }
        });

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and unspecified editor actions are turned into a click on the finish view
                // so the same checks run. Returning true consumes the action; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    //回车按钮直接当完成按钮处理
                    findViewById(R.id.input_finish_view).performClick();
                    return true;
                }
                return false;
            }
        });
    }

}
