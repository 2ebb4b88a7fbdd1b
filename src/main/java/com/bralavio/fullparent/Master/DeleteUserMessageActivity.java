/*
 * Shows a notice screen before account cancellation. Tapping the next-step view opens the role
 * selection screen and finishes this one, so going back from there does not return here.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralavio.fullparent.Base.BaseActivity;
import com.evbelor.lib_ft800.R;

public class DeleteUserMessageActivity extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_message);

        context = this;

    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next_step:
                startActivity(new Intent(context, DeleteUserActivity.class));
                finish();
                break;
        }
    }
}
