/*
 * Shows one wrong-remind record passed in by the launching screen: its picture, an optional
 * reason, the checker and the check date. onCreate reads a serialized WrongRemindData from the
 * "remind_data" extra; when that extra is missing, the screen shows a toast and finishes at once.
 * A delayed Handler message hides the loading overlay one second after the views are filled,
 * regardless of when the picture finishes loading. doClick toggles the detail panel and uses the
 * expand icon's selected state as the only record of whether the panel is open.
 */
package com.bralavio.fullparent.Master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itheima.library.PhotoView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.WrongRemindData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

/**
 * 错误提醒详情页
 *
 */
public class LineRemindDetailActivity extends BaseActivity {
    private TextView reasonView, checkerView, checkDateView;
    private PhotoView pictureView;
    private WrongRemindData remindData;
    private RelativeLayout detailLayout, loadingLayout;
    private LinearLayout reasonLayout;
    private ImageView expandIcon;
    private GifView loadingView;
    private Handler hideLoadingHandler;

    /**
     * Acts only on the ll_collapse ID and ignores any other view. Selected means expanded: a tap
     * flips the state, swaps the icon, and shows or hides detailLayout to match.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collapse:
                if (expandIcon.isSelected()) {
                    expandIcon.setSelected(false);
                    expandIcon.setImageResource(R.drawable.ic_line_collapse);
                    detailLayout.setVisibility(View.GONE);
                } else {
                    expandIcon.setSelected(true);
                    expandIcon.setImageResource(R.drawable.ic_line_expand);
                    detailLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_remind_detail);

        Intent intent = getIntent();
        remindData = (WrongRemindData) intent.getSerializableExtra("remind_data");
        loadingLayout = findViewById(R.id.rl_progress);
        loadingView = findViewById(R.id.loading_remind);
        loadingView.setImageResource(R.drawable.gif_load_gradient);
        reasonView = findViewById(R.id.tv_catalog);
        checkerView = findViewById(R.id.tv_checker);
        checkDateView = findViewById(R.id.tv_time);
        pictureView = findViewById(R.id.iv_img);
        detailLayout = findViewById(R.id.rl_detail);
        expandIcon = findViewById(R.id.iv_attr);
        reasonLayout = findViewById(R.id.ll_item);
        pictureView.enable();

        if (remindData != null) {
            ImageLoader.loadImage(this, remindData.getPictureUrl(), pictureView);
            // An empty or null error reason hides the whole reason row rather than showing blank
            // text.
            if (remindData != null && TextUtils.isEmpty(remindData.getErrorReason())) {
                reasonLayout.setVisibility(View.GONE);
            } else {
                reasonLayout.setVisibility(View.VISIBLE);
                reasonView.setText(remindData.getErrorReason());
            }
            checkerView.setText(remindData.getChecker());
            checkDateView.setText(remindData.getCheckDate());
            // Starts in the selected state, so the first tap on ll_collapse collapses the detail
            // panel.
            expandIcon.setSelected(true);

            // The no-argument Handler binds to the looper of the thread running onCreate. It
            // reacts only to what == 101 and ignores any other message.
            hideLoadingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 101) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            };
            // Posted with a 1000 ms delay, so the overlay stays up for one second whether or not
            // the image has loaded yet.
            hideLoadingHandler.sendEmptyMessageDelayed(101, 1000);
        } else {
            // Without data there is nothing to show, so the user sees a message and the activity
            // closes.
            ToastUtils.showToast(this, getString(R.string.title81));
            finish();
        }
    }
}
