/*
 * Shows a scrolling guide page whose header switches from a lone back button to a full title bar
 * once the page scrolls past a threshold. A scroll listener also posts one direction event, then
 * waits until its recorded starting offset and later offsets meet a reset condition before posting
 * again. Back and close both finish the activity, and both help and new_guide open
 * NewHomeGuideActivity.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.UserEvent.UserEventBase;

import app.model.BaseEvent;

public class HomeGuideActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private Context context;
    private ImageView backButton;
    private ImageView closeButton;
    private RelativeLayout titleBar;
    /**
     * Vertical scroll offset in pixels; at or below it the back button shows, above it the title
     * bar shows.
     */
    private int scrollThreshold = 300;
    /**
     * True after a direction event has been posted and until the reset checks below clear it.
     */
    private boolean scrolling;
    /**
     * The scrollY seen when the current event was posted, compared with later offsets to decide
     * when to reset.
     */
    private int scrollDelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_home_guide);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar = findViewById(R.id.title_root);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, NewHomeGuideActivity.class));
            }
        });

        findViewById(R.id.new_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, NewHomeGuideActivity.class));
            }
        });

        scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example scrollY 300 keeps the back button, while 301 hides it and shows the
                // title bar.
                if (scrollY <= scrollThreshold) {
                    backButton.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                } else {
                    backButton.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                }

                // Only the first change after a reset is logged: scrollY 120 posts 上滑 and stores
                // 120, while scrollY 0 posts 下滑 and stores 0.
                if (!scrolling) {
                    scrollDelta = scrollY;
                    scrolling = true;
                    if (scrollY > 0) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_6", "R_1", "上滑")));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_6", "R_1", "下滑")));
                    }
                } else {
                    // A stored 0 resets on the next change; otherwise a reset needs scrollY on the
                    // opposite side of zero from the stored value.
                    if (scrollDelta == 0) {
                        scrolling = false;
                    } else if (scrollDelta > 0 && scrollY < 0) {
                        scrolling = false;
                    } else if (scrollDelta < 0 && scrollY > 0) {
                        scrolling = false;
                    }
                }
            }
        });
    }
}
