/*
 * Lets the user edit one text value and returns it to the caller through setResult. The int extra
 * type selects the field: 211 student name, 212 nickname, and 213 phone number, limited to 11
 * characters of phone input. Any other value keeps the layout's own title and hint. Tapping the
 * toolbar's right action validates the text and returns it trimmed, with type itself as the result
 * code.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

/**
 * function description: 设置用户信息
 */
public class MasterStudentInfoSetActivity extends BaseActivity {
    private final String tag = MasterStudentInfoSetActivity.class.getSimpleName();

    private CommenToolBar toolBar;
    private TextView titleView;
    private EditText inputEdit;
    private int type; // 传进来的输入框类型

    public void readInputParams() {
        // Defaults to 0 when absent, which matches none of the codes initViews handles.
        type = getIntent().getIntExtra("type", 0);
        Logger.i(tag, "getInputParams mType=" + type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_student_info_set);
        readInputParams();
        initViews();
    }

    private void initViews() {
        toolBar = findViewById(R.id.info_set_toolbar);
        titleView = findViewById(R.id.tv_set_title);
        inputEdit = findViewById(R.id.edit_info_content);
        if (type == 211) {
            titleView.setText(getString(R.string.master_right_edit_student));
            inputEdit.setHint(getString(R.string.master_hint_student_name));
        } else if (type == 212) {
            titleView.setText(getString(R.string.master_right_edit_nickname));
            inputEdit.setHint(getString(R.string.master_hint_nickname));
        } else if (type == 213) {
            titleView.setText(getString(R.string.master_right_edit_phone));
            inputEdit.setHint(getString(R.string.master_hint_phone));
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInput();
            }
        });
    }

    private void saveInput() {
        hideKeyboard();
        // The check uses the untrimmed text, so input of only spaces passes it and is returned as
        // an empty string after trim.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            ToastUtils.showToast(this, getString(R.string.hint_empty_edit));
            return;
        }
        // Only type 213 gets a format check, through DisplayUtils.isMobileNumber, on top of the
        // 11-character filter.
        if (type == 213) {
            if (!DisplayUtils.isMobileNumber(inputEdit.getText().toString())) {
                ToastUtils.showToast(MasterStudentInfoSetActivity.this, getString(R.string.hint_edit_phone) + getString(R.string.hint_wrong_format));
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", inputEdit.getText().toString().trim());
        // Using type as the result code lets a caller that opens this screen for several fields
        // tell which one came back.
        setResult(type, intent);
        finish();
    }

    private void hideKeyboard() {
        // 隐藏键盘
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
