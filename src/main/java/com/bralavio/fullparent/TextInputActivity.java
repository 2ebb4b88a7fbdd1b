/*
 * Collects one line of text and returns it to the calling activity. The intent's MIME type field
 * is used as the input kind and is copied onto the result intent. For "USER_PHONE" the field
 * switches to a phone keypad and the entry must pass DisplayUtils.isMobileNumber. A valid entry is
 * trimmed and returned with result code 1011 under the extra "INTENT_CHANGE_TEXT_INFO"; an empty
 * or invalid entry keeps the screen open and shows a message dialog.
 */
package com.bralavio.fullparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;

public class TextInputActivity extends BaseActivity {
    private Context activityContext;
    private EditText inputEditText;
    private String inputType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_input_layout);
        this.activityContext = this;
        // The caller must set a type on the intent; it is compared with equals below and echoed in
        // the result.
        this.inputType = getIntent().getType();
        this.inputEditText = (EditText) findViewById(R.id.input_edittext);
        if (this.inputType.equals("USER_PHONE")) {
            // The filter below caps the entry at 11 characters.
            this.inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            this.inputEditText.setHint(getString(R.string.text_input_title) + getString(R.string.mobile_phone_info));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            this.inputEditText.setFilters(filters);
        }
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(TextInputActivity.this.inputEditText.getText())) {
                    DialogHelper.showMessageDialog(TextInputActivity.this.activityContext, TextInputActivity.this.getString(R.string.input_message_hint));
                } else if (TextInputActivity.this.inputType.equals("USER_PHONE") && !DisplayUtils.isMobileNumber(TextInputActivity.this.inputEditText.getText().toString())) {
                    DialogHelper.showMessageDialog(TextInputActivity.this.activityContext, TextInputActivity.this.getString(R.string.text_input_title) + TextInputActivity.this.getString(R.string.mobile_phone_info));
                } else {
                    String inputInfo = TextInputActivity.this.inputEditText.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.setType(TextInputActivity.this.inputType);
                    intent.putExtra("INTENT_CHANGE_TEXT_INFO", inputInfo);
                    // The custom code 1011 is used rather than RESULT_OK, so the caller's
                    // onActivityResult must test for 1011 and can read the kind back from getType.
                    TextInputActivity.this.setResult(1011, intent);
                    TextInputActivity.this.finish();
                }
            }
        });
    }
}
