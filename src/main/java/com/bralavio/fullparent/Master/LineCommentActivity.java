/*
 * Lets the user edit a comment and returns it to the caller with result code 14; the initial text
 * arrives in the launching intent's type field and the edited text goes back in the result
 * intent's type field.
 */
package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;
import com.bralavio.fullparent.View.CommenToolBar;

public class LineCommentActivity extends BaseActivity{
    private CommenToolBar toolBar;
    private EditText contentEdit;
    private int resultCode = 14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_comment);
        toolBar = (CommenToolBar)findViewById(R.id.comment_toolbar);
        contentEdit = (EditText)findViewById(R.id.comment_content_edit);
        if (!TextUtils.isEmpty(getIntent().getType())){
            contentEdit.setText(getIntent().getType());
        }
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(contentEdit.getText())){
                    Toast.makeText(LineCommentActivity.this, getString(R.string.need_input_comment), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Text identical to the initial text is rejected with the same toast as empty
                // text, so the caller only gets a result when the comment actually changed.
                if(!TextUtils.isEmpty(getIntent().getType()) && getIntent().getType().equals(contentEdit.getText().toString())){
                    Toast.makeText(LineCommentActivity.this, getString(R.string.need_input_comment), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setType(contentEdit.getText().toString());
                setResult(resultCode,intent);
                finish();
            }
        });
    }
}
