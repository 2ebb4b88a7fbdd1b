package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.MessageDataUtil;

/**
 * 老师消息中心页面
 *
 */
public class LineMessageActivity extends BaseActivity {
    /**
     * Badges are filled in onResume, so views are only bound here.
     */
    private TextView errorCountView, systemCountView;

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                startActivity(new Intent(this, LineHistoryActivity.class));
                break;

            case R.id.rl_system_notice:
                // Clearing this type before the list opens means its badge is hidden when onResume
                // runs on return, because the count is then zero.
                MessageDataUtil.deleteByType("SYSTEM_MESSAGE");
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;

            case R.id.rl_error_warn:
                MessageDataUtil.deleteByType("ERROR_WARN_NOTICE");
                startActivity(new Intent(this, LineWrongRemidActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_message);
        errorCountView = findViewById(R.id.tv_cycle_num);
        systemCountView = findViewById(R.id.tv_cycle_num1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are read again on every resume so deletions made in doClick show up. A zero count
        // hides the badge instead of showing "0".
        if (MessageDataUtil.countSystemMessages() > 0) {
            errorCountView.setVisibility(View.VISIBLE);
            errorCountView.setText("" + MessageDataUtil.countSystemMessages());
        } else {
            errorCountView.setVisibility(View.GONE);
        }
        if (MessageDataUtil.countErrorWarnMessages() > 0) {
            systemCountView.setVisibility(View.VISIBLE);
            systemCountView.setText("" + MessageDataUtil.countErrorWarnMessages());
        } else {
            systemCountView.setVisibility(View.GONE);
        }
    }
}
