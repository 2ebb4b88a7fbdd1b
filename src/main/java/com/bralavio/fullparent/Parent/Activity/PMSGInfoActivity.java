/*
 * Shows one system message passed in the PSysMsgData intent extra, filling in its title, formatted
 * time and text, and closes at once if the extra is missing.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PSysMsgData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.View.RoundImageView;

public class PMSGInfoActivity extends BaseActivity {
    // 标题
    private TextView titleText;
    // 消息
    private TextView messageText;
    private TextView timeText;
    private RoundImageView avatarImage;
    private PSysMsgData sysMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_info);
        titleText = findViewById(R.id.msg_i_title);
        messageText = findViewById(R.id.msg_i_text);
        timeText = findViewById(R.id.msg_i_time);
        avatarImage = findViewById(R.id.msg_i_image);
        sysMsg = (PSysMsgData) getIntent().getSerializableExtra("PSysMsgData");
        if (sysMsg == null) {
            // No fields are filled on this path, so the screen just closes.
            finish();
        } else {
            titleText.setText(sysMsg.getTitle());
            // The creation time is turned into a string before formatting, so a numeric timestamp
            // goes through the string-based date formatter.
            timeText.setText(DateUtils.formatDateString("" + sysMsg.getCreateTime()));
            messageText.setText(sysMsg.getMessage());
        }
    }
}
