/*
 * Edits a single teacher profile value and hands it back to the screen that launched it. The int
 * "type" extra chooses the hint and label, and for some types also the keyboard, a length limit
 * and a second confirmation field. submitInput then checks the entry against rules that also
 * depend on type. A value that passes is trimmed and returned under the "data" extra, with the
 * type itself as the result code, and the activity finishes. The toolbar's right button is the
 * only trigger for submitInput.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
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
import com.bralavio.fullparent.Master.Data.IDCard;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

public class LineTeacherInfoSetActivity extends BaseActivity {
    private CommenToolBar toolBar;
    private EditText inputEdit, confirmEdit;
    /**
     * Type read from the launching intent, -1 when absent; it is used both to configure the form
     * and as the result code.
     */
    private int type;
    /**
     * Holds the confirmation-mismatch dialog so an earlier one can be dismissed before a new one
     * is created.
     */
    private Dialog dialog;
    private TextView hintLabel;

    /**
     * 软键盘隐藏方法判断
     */
    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token; with nothing focused the
        // call is skipped.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initViews() {
        toolBar = findViewById(R.id.ctb);
        inputEdit = findViewById(R.id.et_info);
        hintLabel = findViewById(R.id.tv_tips);
        confirmEdit = findViewById(R.id.et_info_next);
        type = getIntent().getIntExtra("type", -1);
        // Any type not listed here, including the -1 default, keeps the layout's own hint and
        // label and gets no input limits.
        switch (type) {
            case 11:
                inputEdit.setHint(getString(R.string.title275));
                hintLabel.setText(getString(R.string.title272));
                break;

            case 12:
                inputEdit.setHint(getString(R.string.title280));
                hintLabel.setText(getString(R.string.title39));
                break;

            case 13:
                inputEdit.setHint(getString(R.string.title289));
                hintLabel.setText(getString(R.string.title410));
                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                // Input here is capped at 11 characters, and submitInput also checks it with
                // DisplayUtils.isMobileNumber.
                inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                break;

            case 14:
                inputEdit.setHint(getString(R.string.title195) + getString(R.string.title393));
                hintLabel.setText(getString(R.string.title393));
                break;

            case 15:
                inputEdit.setHint(getString(R.string.title195) + getString(R.string.title390));
                hintLabel.setText(getString(R.string.title390));
                break;

            case 17:
                inputEdit.setHint(getString(R.string.title226));
                hintLabel.setText(getString(R.string.title392));
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(23)});
                // Only this type shows confirmEdit. Both fields get the same spacing watcher so
                // their text can be compared directly in submitInput, which also requires at least
                // 18 characters.
                confirmEdit.setVisibility(View.VISIBLE);
                MediaFileUtils.addSpacingTextWatcher(inputEdit);
                MediaFileUtils.addSpacingTextWatcher(confirmEdit);
                break;

            case 18:
                inputEdit.setHint(getString(R.string.title299));
                hintLabel.setText(getString(R.string.title298));
                break;

            case 211:
                inputEdit.setHint(getString(R.string.title275));
                hintLabel.setText(getString(R.string.title425));
                break;
        }
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });
    }

    private void submitInput() {
        // Checks run in order and stop at the first failure: empty input first, then the rule for
        // the current type. Only a value that passes every check is returned.
        hideKeyboard();
        if (TextUtils.isEmpty(inputEdit.getText())) {
            ToastUtils.showToast(LineTeacherInfoSetActivity.this, getString(R.string.title104));
        } else if (type == 18
            && !IDCard.isIDCardValidate(inputEdit.getText().toString())) {
            // For an invalid ID, the toast shows the message text that IDCard.IDCardValidate
            // returns for that input.
            ToastUtils.showToast(LineTeacherInfoSetActivity.this,
                IDCard.IDCardValidate(inputEdit.getText().toString()) + "");
        } else if (type == 13 && !
            DisplayUtils.isMobileNumber(inputEdit.getText().toString())) {
            ToastUtils.showToast(LineTeacherInfoSetActivity.this,
                getString(R.string.title195) + getString(R.string.title410));
        } else if (type == 17) {
            // Length is counted on the raw field text before trimming. For example, 17 characters
            // is rejected, while 18 passes on to the match check.
            if (inputEdit.getText().toString().length() < 18) {
                ToastUtils.showToast(LineTeacherInfoSetActivity.this, getString(R.string.title388));
            } else if (!inputEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                // Any earlier dialog is dismissed and dropped before a new one is built, so the
                // field never holds more than one.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                dialog = DialogHelper.createSimpleDialog(LineTeacherInfoSetActivity.this,
                    getString(R.string.title97),
                    getString(R.string.title365), getString(R.string.title419), new View.OnClickListener() {
                        // Both buttons only close the dialog, leaving the user on this screen to
                        // correct the entries.
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                // The dialog is shown only if creation returned one and it is not already visible.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                // The trimmed text goes back under "data", and the caller receives the type value
                // as the result code.
                Intent intent = new Intent();
                intent.putExtra("data", inputEdit.getText().toString().trim());
                setResult(type, intent);
                finish();
            }
        } else {
            // Every other type takes this path, as do types 13 and 18 once their checks pass.
            Intent intent = new Intent();
            intent.putExtra("data", inputEdit.getText().toString().trim());
            setResult(type, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_teacher_modify);
        initViews();
    }
}
