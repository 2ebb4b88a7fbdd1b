/*
 * Entry screen for account deletion. Tapping the delete_user_reason view opens the
 * reason-selection screen, PDeleteUserActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class PDeleteUserMessageActivity extends BaseActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_message);
        context = this;
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.delete_user_reason:
                startActivity(new Intent(context, PDeleteUserActivity.class));
                // This screen is finished so that back from the reason screen does not return
                // here.
                finish();
                break;
        }
    }
}
