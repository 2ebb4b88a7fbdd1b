/*
 * Tells the user that the role's information is incomplete. The blocked feature is picked by a
 * code read from the launching intent, and either of two back controls closes the screen.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

/**
 * 角色的信息不完整而给出不能操作的提示
 *
 */
public class RoleFailActivity extends BaseActivity {

    private TextView messageView;

    /**
     * Both back ids close the screen; any other id is ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ui_role_fail_back:
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_role_create_fail);

        messageView = (TextView) findViewById(R.id.ui_role_fail_info);

        // The code comes from the intent's type field, not from an extra. Codes 1, 2, 3 and 6 each
        // fill the uncomplete_role_info format with a different string, and any other code hides
        // the message view.
        String type = getIntent().getType();
        if (type.equals("1")) {
            messageView.setText(String.format(getString(R.string.uncomplete_role_info), getString(R.string.login_change_role)));
        } else if (type.equals("2")) {
            messageView.setText(String.format(getString(R.string.uncomplete_role_info), getString(R.string.choose_school)));
        } else if (type.equals("3")) {
            messageView.setText(String.format(getString(R.string.uncomplete_role_info), getString(R.string.course_change_role)));
        }else if (type.equals("6")){
            messageView.setText(String.format(getString(R.string.uncomplete_role_info), getString(R.string.vacard_change_role)));

        }
        else {
            messageView.setVisibility(View.GONE);
        }
    }


}
